/*
 * Wraps one payment method as received from the server and presents it to the UI. Identity, flags
 * and validity are read straight from the wrapped response. Labels, logos and gradient settings
 * are derived from the payment type and the optional card display info. Open members with null or
 * false defaults let subclasses supply card-specific data. The only mutable state is the primary
 * flag, which writes through to the response object.
 */
package com.lorrilix.core.payment.methods

import android.graphics.drawable.GradientDrawable.Orientation
import androidx.annotation.DrawableRes
import at.quaratro.common.R
import com.lorrilix.core.networking.payment.PaymentMethodValidity
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.GradientDirection
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.payment.DoPayment
import com.lorrilix.core.payment.PaymentAction
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.ContextProvider
import java.io.Serializable

/**
 * The response is private here, so subclasses that need more of its fields keep their own
 * reference to it, as the data classes below do.
 */
sealed class PaymentMethod(private val paymentMethodResponse: PaymentMethodResponse) : Serializable {

    /**
     * These four defaults mean there is no card-specific data; a subclass overrides them only
     * where it has some.
     */
    open val background: Int?
        get() = null

    open val maskedPan: String?
        get() = null

    open val validUntil: String?
        get() = null

    open val isExpiringSoon: Boolean
        get() = false

    val id: String
        get() = paymentMethodResponse.id

    val recurring: Boolean
        get() = paymentMethodResponse.recurring

    val addable: Boolean
        get() = paymentMethodResponse.addable

    var primary: Boolean
        get() = paymentMethodResponse.primary
        set(primary) {
            // Mutates the wrapped response, so anything else holding the same response object sees
            // the new flag.
            paymentMethodResponse.primary = primary
        }

    /**
     * True only for VALID; every other validity value counts as invalid.
     */
    val isValid: Boolean
        get() = paymentMethodResponse.paymentMethodValidity == PaymentMethodValidity.VALID

    val validity: PaymentMethodValidity
        get() = paymentMethodResponse.paymentMethodValidity

    val type: PaymentType
        get() = paymentMethodResponse.paymentType

    val paymentAction: PaymentAction
        get() {
            val paymentActionResponse = paymentMethodResponse.paymentActionResponse
            // A missing action response falls back to DoPayment(false).
            return paymentActionResponse?.toPaymentAction() ?: DoPayment(false)
        }

    /**
     * Each known type gets a localized label from resources; only UNKNOWN uses the server-provided
     * title, which may be null.
     */
    open val title: String?
        get() = when (paymentMethodResponse.paymentType) {
            PaymentType.GOOGLEPAY ->
                ContextProvider.context.getString(R.string.sc_payment_type_google_pay)
            PaymentType.CCARD ->
                ContextProvider.context.getString(R.string.sc_payment_type_credit_card)
            PaymentType.PAYPAL ->
                ContextProvider.context.getString(R.string.sc_payment_type_paypal)
            PaymentType.SOFORTUEBERWEISUNG ->
                ContextProvider.context.getString(R.string.sc_payment_type_sofort)
            PaymentType.SEPA ->
                ContextProvider.context.getString(R.string.sc_payment_type_sepa)
            PaymentType.PAY_AT_CASH_REGISTER ->
                ContextProvider.context.getString(R.string.sc_payment_type_pay_at_cash_register)
            PaymentType.UNKNOWN ->
                paymentMethodResponse.title
        }

    /**
     * Maps the same way as title in this class, but subclasses may override the two separately;
     * SepaPaymentMethod does.
     */
    open val instaTitle: String?
        get() = when (paymentMethodResponse.paymentType) {
            PaymentType.GOOGLEPAY ->
                ContextProvider.context.getString(R.string.sc_payment_type_google_pay)
            PaymentType.CCARD ->
                ContextProvider.context.getString(R.string.sc_payment_type_credit_card)
            PaymentType.PAYPAL ->
                ContextProvider.context.getString(R.string.sc_payment_type_paypal)
            PaymentType.SOFORTUEBERWEISUNG ->
                ContextProvider.context.getString(R.string.sc_payment_type_sofort)
            PaymentType.SEPA ->
                ContextProvider.context.getString(R.string.sc_payment_type_sepa)
            PaymentType.PAY_AT_CASH_REGISTER ->
                ContextProvider.context.getString(R.string.sc_payment_type_pay_at_cash_register)
            PaymentType.UNKNOWN ->
                paymentMethodResponse.title
        }

    open val subtitle: String?
        get() = paymentMethodResponse.subtitle

    open val instaSubtitle: String?
        get() = paymentMethodResponse.subtitle

    /**
     * The credit card type maps to the add-credit-card image rather than to a logo.
     */
    @get:DrawableRes
    open val imageResource: Int
        get() { return LorrilixImageProvider.instance.getImageResId(
            when (paymentMethodResponse.paymentType) {
                PaymentType.GOOGLEPAY -> LorrilixImage.LOGO_GOOGLEPAY
                PaymentType.CCARD -> LorrilixImage.ADD_CREDIT_CARD
                PaymentType.PAYPAL -> LorrilixImage.LOGO_PAYPAL
                PaymentType.SOFORTUEBERWEISUNG -> LorrilixImage.LOGO_SOFORT
                PaymentType.SEPA -> LorrilixImage.LOGO_SEPA
                // This return exits the getter before getImageResId is called, so cash register
                // and UNKNOWN yield 0 instead of a looked-up resource id.
                PaymentType.PAY_AT_CASH_REGISTER, PaymentType.UNKNOWN -> return 0
            }
        ) }


    /**
     * Defaults to title, including any override of title in a subclass.
     */
    open val titleWhenSelectedAsPrimary: String?
        get() = title

    val imageHash: String?
        get() = paymentMethodResponse.imageHash

    /**
     * Does not depend on the payment type; it resolves the same fallback image for every method.
     */
    @get:DrawableRes
    val fallbackImageResource: Int
        get() = LorrilixImageProvider.instance.getImageResId(LorrilixImage.ADD_PAYMENT_METHOD_FALLBACK)

    /**
     * Null when the response has no cardDisplayInfo.
     */
    open val gradientColors: List<String>?
        get() = paymentMethodResponse.cardDisplayInfo?.hexGradientColors

    open val gradientDrawableOrientation: Orientation
        get() {
            val gradientDirection = paymentMethodResponse.cardDisplayInfo?.gradientDirection

            // A null display info and a null direction both reach else, which gives LEFT_RIGHT;
            // for example TOP_TO_BOTTOM becomes TOP_BOTTOM.
            return when (gradientDirection) {
                GradientDirection.TOP_TO_BOTTOM -> Orientation.TOP_BOTTOM
                GradientDirection.LEFT_TO_RIGHT -> Orientation.LEFT_RIGHT
                GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT -> Orientation.BL_TR
                GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT -> Orientation.TL_BR
                else -> Orientation.LEFT_RIGHT
            }
        }

    open val foregroundColor: String?
        get() = paymentMethodResponse.cardDisplayInfo?.hexForegroundColor

    val base64ImageString: String?
        get() = paymentMethodResponse.cardDisplayInfo?.base64Image

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the exact runtime class must match, a SEPA method and a PayPal method with the
        // same id are not equal.
        if (javaClass != other?.javaClass) return false

        other as PaymentMethod

        // only the ids of the payment method responses are compared
        if (paymentMethodResponse.id != other.paymentMethodResponse.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the id, the three flags, validity and type together by repeatedly multiplying by
        // 31 and adding the next field's hash.
        var result = paymentMethodResponse.id.hashCode()
        result = 31 * result + paymentMethodResponse.recurring.hashCode()
        result = 31 * result + paymentMethodResponse.addable.hashCode()
        result = 31 * result + paymentMethodResponse.primary.hashCode()
        result = 31 * result + paymentMethodResponse.paymentMethodValidity.hashCode()
        result = 31 * result + paymentMethodResponse.paymentType.hashCode()
        return result
    }
}
