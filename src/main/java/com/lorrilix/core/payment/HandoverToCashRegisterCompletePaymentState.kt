/*
 * Single shared state that cannot be cancelled, with payment not marked done.
 */
package com.lorrilix.core.payment

internal data object HandoverToCashRegisterCompletePaymentState : PaymentState(
    CancellationState.CANNOT_CANCEL(), false
)
