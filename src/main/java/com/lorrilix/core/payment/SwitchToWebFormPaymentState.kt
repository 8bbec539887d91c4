package com.lorrilix.core.payment

/**
 * A single shared instance; cancelling asks first and the payment is not done.
 */
data object SwitchToWebFormPaymentState : PaymentState(
    cancellationState = CancellationState.ASK_BEFORE_CANCELLATION,
    isPaymentDone = false
)
