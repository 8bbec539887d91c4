/*
 * Either cancellable, carrying a callback that receives the dismissal destination, or not
 * cancellable with no callback.
 */
package com.lorrilix.core.payment.forced_verification

sealed class EmployeeInteractionSuccessCancellationState {
    data class Cancellable(val dismissalCallback: (EmployeeInteractionSuccessDismissalDestination) -> Unit) : EmployeeInteractionSuccessCancellationState()
    object NotCancellable : EmployeeInteractionSuccessCancellationState()
}
