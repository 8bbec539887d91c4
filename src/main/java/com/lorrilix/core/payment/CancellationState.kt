/*
 * Closed set of cancellation rules: CANNOT_CANCEL with an optional warning, CANCELLATION_ALLOWED,
 * or ASK_BEFORE_CANCELLATION.
 */
package com.lorrilix.core.payment

sealed class CancellationState {
    class CANNOT_CANCEL(val showWarning: Boolean = true) : CancellationState()
    object CANCELLATION_ALLOWED : CancellationState()
    object ASK_BEFORE_CANCELLATION : CancellationState()
}
