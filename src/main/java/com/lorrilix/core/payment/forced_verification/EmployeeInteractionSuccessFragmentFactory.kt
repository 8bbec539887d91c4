package com.lorrilix.core.payment.forced_verification

/**
 * Custom factory of UI for [EmployeeInteractionSuccessFragment].
 */
interface EmployeeInteractionSuccessFragmentFactory {

  /**
   * Creates UI for [EmployeeInteractionSuccessFragment].
   */
  fun createFragment(params: EmployeeInteractionSuccessParams): EmployeeInteractionSuccessFragment

}
