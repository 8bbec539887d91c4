package com.lorrilix.core.payment.forced_verification

/**
 * Params required for configuring UI for [EmployeeInteractionSuccessFragment] which can be created
 * via [EmployeeInteractionSuccessFragmentFactory].
 */
data class EmployeeInteractionSuccessParams(
  val cancellationState: EmployeeInteractionSuccessCancellationState,
)
