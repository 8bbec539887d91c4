/*
 * Payment state holding a transaction id, built with CANNOT_CANCEL and true.
 */
package com.lorrilix.core.payment

data class ScanExitCodePaymentState(
    val transactionId: String
) : PaymentState(CancellationState.CANNOT_CANCEL(), true)
