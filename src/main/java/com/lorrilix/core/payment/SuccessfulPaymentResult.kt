/*
 * Closed set of two successful payment outcomes: one carries the receipt, the other only the
 * transaction id.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.payment.success.MobilePaymentReceipt

sealed class SuccessfulPaymentResult {
    data class TransactionSuccessfullyCompleted(
        val mobilePaymentReceipt: MobilePaymentReceipt
    ) : SuccessfulPaymentResult()

    data class PaymentSuccessfulButOrderDownloadFailed(
        val transactionId: String
    ) : SuccessfulPaymentResult()
}
