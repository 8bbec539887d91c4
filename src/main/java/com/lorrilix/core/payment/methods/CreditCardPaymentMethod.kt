/*
 * Turns a credit card payment method response into the text, images and expiry values shown for a
 * card entry. The addable flag picks between an "add a new card" entry and a stored card, whose
 * details must be a CreditCardDetailResponse. Masked PAN and expiry are shown only for recurring
 * cards. Brands come from CreditCardType.getTypeByName on the financial institution name, and
 * UNKNOWN falls back to the raw name. Strings are read through ContextProvider.context, so that
 * context must be set before these getters run.
 */
package com.lorrilix.core.payment.methods

import at.quaratro.common.R
import com.lorrilix.core.networking.payment.methods.CreditCardDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.payment.card.CreditCardType
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.ContextProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

/**
 * Equality and hashing depend only on paymentMethodResponse, and every property is recomputed on
 * each read rather than stored.
 */
data class CreditCardPaymentMethod(val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse) {

    /**
     * A stored card shows its holder name; the hard cast throws ClassCastException if its details
     * are of another type.
     */
    override val title: String? get() {

        return if (paymentMethodResponse.addable)
            ContextProvider.context.getString(R.string.sc_recurring_payment_new_credit_card)
        else
            (paymentMethodResponse.details as CreditCardDetailResponse).cardHolderName
    }

    /**
     * For a stored card, a recognised brand shows its CreditCardType name, while an unrecognised
     * issuer shows the financialInstitution string unchanged.
     */
    override val instaTitle: String? get() {
        return if (paymentMethodResponse.addable) {
            ContextProvider.context.getString(R.string.sc_payment_type_credit_card)
        } else {
            val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse
            if (CreditCardType.getTypeByName(detailResponse.financialInstitution) === CreditCardType.UNKNOWN)
                detailResponse.financialInstitution
            else
                CreditCardType.getTypeByName(detailResponse.financialInstitution).getName()
        }
    }

    override val subtitle: String? get() {
        return if (paymentMethodResponse.addable)
            paymentMethodResponse.subtitle
        else
            null
    }

    /**
     * Takes the last four characters of the masked PAN, so "XXXXXXXXXXXX4321" gives "4321"; a null
     * PAN passes null as the format argument.
     */
    override val instaSubtitle: String? get() {
        return if (paymentMethodResponse.addable) {
            paymentMethodResponse.subtitle
        } else {
            val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse
            ContextProvider.context.getString(R.string.sc_payment_methods_item_credit_card_insta_subtitle,
                    detailResponse.maskedPan?.substring(detailResponse.maskedPan.length - 4))
        }
    }

    /**
     * The safe cast keeps a missing or foreign details object from throwing here; a stored card of
     * any brand besides the four listed returns 0 and gets no image.
     */
    override val imageResource: Int get() {
        val detailResponse = paymentMethodResponse.details as? CreditCardDetailResponse
        val lorrilixImage: LorrilixImage
        if (paymentMethodResponse.addable) {
            lorrilixImage = LorrilixImage.ADD_CREDIT_CARD
        } else {
            when (CreditCardType.getTypeByName(detailResponse?.financialInstitution)) {
                CreditCardType.AMEX -> lorrilixImage = LorrilixImage.LOGO_AMEX
                CreditCardType.VISA -> lorrilixImage = LorrilixImage.LOGO_VISA
                CreditCardType.MASTERCARD -> lorrilixImage = LorrilixImage.LOGO_MASTERCARD
                CreditCardType.DINERSCLUB -> lorrilixImage = LorrilixImage.LOGO_DINERS_CLUB
                else -> return 0
            }

        }
        return LorrilixImageProvider.getInstance().getImageResId(lorrilixImage)
    }

    override val maskedPan: String? get() {
        // Null unless the card is recurring and has a masked PAN; otherwise only its last four
        // characters go into the mask string.
        if (!paymentMethodResponse.recurring) return null
        val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse
        val recurringPan = detailResponse.maskedPan ?: return null
        return ContextProvider.context.getString(R.string.sc_payment_methods_card_mask, recurringPan.substring(recurringPan.length - 4))
    }

    override val validUntil: String? get() {
        if (!paymentMethodResponse.recurring) return null
        val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse
        val validUntil = detailResponse.validUntil ?: return null
        // The offset is read from the current instant, before the calendar is moved to validUntil.
        val gmtCal = Calendar.getInstance()
        // remove the local zone and DST offset so the date is formatted as UTC
        val offset = gmtCal.get(Calendar.ZONE_OFFSET) + gmtCal.get(Calendar.DST_OFFSET)
        gmtCal.time = validUntil
        // With a +1 hour zone offset and no DST, offset is 3,600,000 ms, and that much is taken
        // off before formatting.
        gmtCal.add(Calendar.MILLISECOND, -offset)
        // Formats as a two-digit month, a slash and a two-digit year in the device locale.
        val sdf = SimpleDateFormat("MM/yy", Locale.getDefault())
        return sdf.format(gmtCal.time)
    }

    override val isExpiringSoon: Boolean get() {
        if (!paymentMethodResponse.recurring) return false
        val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse
        val validUntil = detailResponse.validUntil ?: return false

        val start = Instant.ofEpochMilli(Date().time)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
        val end = Instant.ofEpochMilli(validUntil.time)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()

        // Counts whole months from now to expiry in the system zone, so 20 days left gives 0; a
        // card counts as expiring soon only if the base class also reports it valid.
        val month = ChronoUnit.MONTHS.between(start, end)

        return isValid && month < 1
    }

    /**
     * Only Visa and Mastercard have a card background; any other type, or missing details, gives
     * null.
     */
    override val background: Int? get() {
        val detailResponse = paymentMethodResponse.details as? CreditCardDetailResponse
        return when (CreditCardType.getTypeByName(detailResponse?.financialInstitution)) {
            CreditCardType.VISA -> LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.CARD_BACKGROUND_VISA)
            CreditCardType.MASTERCARD -> LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.CARD_BACKGROUND_MASTERCARD)
            else -> null
        }
    }

    /**
     * Combines the brand or raw issuer name with the last four PAN characters; the hard cast
     * requires credit card details.
     */
    override val titleWhenSelectedAsPrimary: String get() {
        val detailResponse = paymentMethodResponse.details as CreditCardDetailResponse

        val title = if (CreditCardType.getTypeByName(detailResponse.financialInstitution) === CreditCardType.UNKNOWN)
            detailResponse.financialInstitution
        else
            CreditCardType.getTypeByName(detailResponse.financialInstitution).getName()

        return ContextProvider.context.getString(R.string.sc_payment_methods_item_title,
                title,
                detailResponse.maskedPan?.substring(detailResponse.maskedPan.length - 4))
    }
}
