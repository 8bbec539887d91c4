/*
 * Single shared state with payment not done and default cancellation.
 */
package com.lorrilix.core.payment

internal data object InitPaymentState : PaymentState(isPaymentDone = false)
