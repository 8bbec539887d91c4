/*
 * Payment in progress: not done yet, and cancelling requires asking first.
 */
package com.lorrilix.core.payment

data object ProcessingPaymentState : PaymentState(CancellationState.ASK_BEFORE_CANCELLATION, isPaymentDone = false)
