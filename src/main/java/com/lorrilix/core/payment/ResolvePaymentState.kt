/*
 * Payment being resolved: not done, and by default it cannot be cancelled.
 */
package com.lorrilix.core.payment

data class ResolvePaymentState(override val cancellationState: CancellationState = CancellationState.CANNOT_CANCEL()) : PaymentState(cancellationState, isPaymentDone = false)
