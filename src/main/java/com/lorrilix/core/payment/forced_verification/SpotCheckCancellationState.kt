package com.lorrilix.core.payment.forced_verification

/**
 * Indicates whether the spot check payment step is cancellable, as well as the action that occurs upon cancellation
 * if it is cancellable.
 */
sealed class SpotCheckCancellationState {

  /**
   * Allows the user to cancel the spot check payment step, and thus potentially allowing the integrating app to navigate the user.
   * @property dismissalCallback Callback that is called in case the user has chosen to cancel the payment. [dismissalDestination]
   * indicates where the user was upon cancelling, and thus might be used to decide where to redirect the user.
   */
  data class Cancellable(val dismissalCallback: (dismissalDestination: SpotCheckDismissalDestination) -> Unit) : SpotCheckCancellationState()

  /**
   * Prevents the user from cancelling the payment step.
   */
  object NotCancellable : SpotCheckCancellationState()
}
