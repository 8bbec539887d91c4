/*
 * Holds payment-wide fallback cash register settings, the supported card types, the Intent extra
 * keys that PaymentActivityResultContract uses to read results, and the timeout and retry limits.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.networking.payment.CashRegisterType
import com.lorrilix.core.payment.card.CreditCardType

class PaymentConstants {
    companion object {
        val fallbackCashRegisterType = CashRegisterType.CASH_REGISTER
        val fallbackAvailableCashRegisterTypes = AvailableCashRegisterTypes.ONLY_CASH_REGISTER
        @JvmStatic
        val supportedCreditCardTypes = listOf(
            CreditCardType.VISA, CreditCardType.MASTERCARD, CreditCardType.DINERSCLUB, CreditCardType.AMEX
        )
        /**
         * 10 * 60 * 1000 = 600000, which is ten minutes when the value is read as milliseconds.
         */
        const val PAYMENT_RESOLUTION_TIMEOUT = 10 * 60 * 1000L // 10 minutes
        /**
         * These three keys must match the extras that the payment screen puts into its result
         * Intent.
         */
        const val PAYMENT_ERROR_EXTRA = "payment_error_extra"
        const val MOBILE_PAYMENT_RECEIPT_EXTRA = "receipt_displayable_extra"
        const val TRANSACTION_ID_EXTRA = "transaction_id_extra"
        const val NATIVE_FORM_TIMEOUT = 7000L
        const val CANCEL_PAYMENT_TIMEOUT = 30000L
        const val PAYMENT_STATUS_CHECK_MAX_RETRY = 5
        const val CANCEL_ADD_PAYMENT_METHOD_TIMEOUT = 10000L
    }
}
