package com.lorrilix.core.payment.forced_verification

import com.lorrilix.util.util.mutableLazy

/**
 * Provides the [EmployeeInteractionSuccessFragmentFactory] to be used for creating the employee interaction
 * success UI. By default, [DefaultEmployeeInteractionSuccessFragmentFactory] is used.
 */
class EmployeeInteractionSuccessFragmentFactoryProvider {
  companion object {

    @JvmStatic
    var factory by mutableLazy<EmployeeInteractionSuccessFragmentFactory> {
      DefaultEmployeeInteractionSuccessFragmentFactory()
    }

  }
}
