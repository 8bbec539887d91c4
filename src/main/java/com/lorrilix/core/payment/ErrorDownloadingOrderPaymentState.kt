/*
 * Order download failure state; payment counts as done and cannot be cancelled.
 */
package com.lorrilix.core.payment

data class ErrorDownloadingOrderPaymentState(
    val transactionId: String,
    val paymentError: String
) : PaymentState(cancellationState = CancellationState.CANNOT_CANCEL(), isPaymentDone = true)
