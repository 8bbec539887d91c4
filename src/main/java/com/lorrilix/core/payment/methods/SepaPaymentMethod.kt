/*
 * SEPA variant that reads the masked IBAN from the response details to build its titles and masked
 * number, and always shows the SEPA logo. Each of those getters casts details to
 * SepaDetailResponse. Details of any other type, or null, therefore make the getter throw.
 */
package com.lorrilix.core.payment.methods

import at.quaratro.common.R
import com.lorrilix.core.networking.payment.methods.SepaDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.ContextProvider

data class SepaPaymentMethod(val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse) {

    override val title: String
        get() {
            val sepaDetailResponse = paymentMethodResponse.details as SepaDetailResponse

            // A null or blank maskedIBAN, for example "  ", falls back to the generic SEPA label;
            // otherwise the IBAN is formatted into the title string.
            return if (!sepaDetailResponse.maskedIBAN.isNullOrBlank()) {
                ContextProvider.context.getString(R.string.sc_sepa_payment_method_title, sepaDetailResponse.maskedIBAN)
            } else {
                ContextProvider.context.getString(R.string.sc_payment_type_sepa)
            }
        }

    /**
     * Addable entries show the generic label. Otherwise maskedIBAN is formatted in, with the
     * same blank fallback that title applies.
     */
    override val instaTitle: String
        get() = if (paymentMethodResponse.addable) {
            ContextProvider.context.getString(R.string.sc_payment_type_sepa)
        } else {
            val sepaDetailResponse = paymentMethodResponse.details as SepaDetailResponse
            if (!sepaDetailResponse.maskedIBAN.isNullOrBlank()) {
                ContextProvider.context.getString(R.string.sc_sepa_payment_method_title, sepaDetailResponse.maskedIBAN)
            } else {
                ContextProvider.context.getString(R.string.sc_payment_type_sepa)
            }
        }

    override val maskedPan: String?
        get() = if (!paymentMethodResponse.recurring) {
            null
        } else {
            val sepaDetailResponse = paymentMethodResponse.details as SepaDetailResponse
            sepaDetailResponse.maskedIBAN
        }

    /**
     * Ignores the type-based lookup in the base class and always resolves LOGO_SEPA.
     */
    override val imageResource: Int
        get() = LorrilixImageProvider.instance.getImageResId(LorrilixImage.LOGO_SEPA)
}
