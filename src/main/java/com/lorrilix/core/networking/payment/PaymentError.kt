/*
 * Turns payment failures into user-facing text. A server error code, a known internal condition or
 * a free-form message is wrapped in a PaymentError, and message(context) defers to its
 * PaymentErrorType. That type picks its string resource first, then the stored fallback message,
 * then a generic text, so a fallback only ever shows for types without a resource.
 */
package com.lorrilix.core.networking.payment

import android.content.Context
import at.quaratro.common.R
import kotlin.jvm.JvmStatic

/**
 * As a data class, equality also covers the private fallbackMessage, so two UNKNOWN errors with
 * different texts are not equal.
 */
data class PaymentError(val type: PaymentErrorType, private val fallbackMessage: String? = null) {

    fun message(context: Context): String {
        return type.message(context, fallbackMessage)
    }

    companion object {

        @JvmStatic
        fun from(code: String): PaymentError? {
            return PaymentErrorType.values()
                .firstOrNull { it.apiCode == code }
                ?.let { PaymentError(it) }
        }

        @JvmStatic
        fun fromType(type: PaymentErrorType) = PaymentError(type)

        @JvmStatic
        fun fromFallbackMessage(fallbackMessage: String) = PaymentError(PaymentErrorType.UNKNOWN, fallbackMessage)
    }

    enum class PaymentErrorType(
        internal val apiCode: String,
        private val messageResource: Int?,
        private val isInternalError: Boolean = false
    ) {

        ISSUER_DECLINED("500.1156", R.string.sc_payment_error_issuer_declined),
        CONSUMER_FAILED_AUTHENTICATION("500.1076", R.string.sc_payment_error_consumer_failed_authentication),
        INSUFFICIENT_FUNDS("500.2401", R.string.sc_payment_error_insufficient_funds),
        INVALID_CARD("500.1159", R.string.sc_payment_error_invalid_card),
        CARD_EXPIRED("500.1062", R.string.sc_payment_error_card_expired),
        INVALID_CVV("500.1059", R.string.sc_payment_error_invalid_cvv),
        CARD_TYPE_NOT_SUPPORTED("500.1061", R.string.sc_payment_error_card_type_not_supported),
        PARENT_TRANSACTION_ID_NOT_SUCCESSFUL("400.1022", R.string.sc_payment_error_parent_transaction_id_not_successful),
        /**
         * Shares its message resource with the line above, so both codes show the same text while
         * staying separate types.
         */
        PARENT_TRANSACTION_ID_NOT_SUCCESSFUL_2("400.1020", R.string.sc_payment_error_parent_transaction_id_not_successful),
        INVALID_TRANSACTION("500.1118", null),
        SYSTEM_ERROR_PREVENTED_COMPLETION("500.1085", null),
        UNKNOWN_RESPONSE("500.1999", null),
        AUTHENTICATION_NOT_COMPLETED("500.1077", null),
        GOOGLE_PAY_WALLET_ERROR(
            "This code is not returned by the server. It indicates that an error occurred in the payment with Google Pay.",
            R.string.sc_error_google_pay_wallet_message,
            true
        ),
        GOOGLE_PAY_NOT_AVAILABLE(
            "This code is not returned by the server. It indicates that Google Pay is not available on this device.",
            R.string.sc_error_google_pay_not_available_message,
            true
        ),
        DOWNLOAD_INVOICE_FOR_MORE_INFORMATION(
            "This is an unknown error code that will not be returned by the server. This code is used for internal branch control.",
            R.string.sc_error_unknown_message,
            true
        ),
        UNKNOWN("This is an unknown error code that will not be returned by the server.", null, true);

        /**
         * For example, INVALID_TRANSACTION without a fallback shows the general text formatted
         * with "500.1118". UNKNOWN without a fallback shows the info title instead, so the prose
         * apiCode of internal types is never displayed.
         */
        fun message(context: Context, fallbackMessage: String?): String {
            return messageResource?.let { context.getString(it) }
                ?: fallbackMessage
                ?: if (isInternalError) {
                    context.getString(R.string.sc_payment_error_info_title)
                } else {
                    context.getString(R.string.sc_payment_error_general_with_code, apiCode)
                }
        }
    }
}
