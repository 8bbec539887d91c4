package com.lorrilix.core.payment

/**
 * A single shared instance; cancelling asks first and input stays blocked.
 */
data object SwitchToWebFormPaymentState : PaymentState(
    cancellationState = CancellationState.ASK_BEFORE_CANCELLATION,
    readyForInput = false
)
