/*
 * Builds the default success fragment and gives it its parameters before it is shown.
 */
package com.lorrilix.core.payment.forced_verification

class DefaultEmployeeInteractionSuccessFragmentFactory : EmployeeInteractionSuccessFragmentFactory {
    override fun createFragment(params: EmployeeInteractionSuccessParams):
        DefaultEmployeeInteractionSuccessFragment {
        val fragment = DefaultEmployeeInteractionSuccessFragment()
        // Must be set before onCreateView reads it.
        fragment.employeeInteractionSuccessParams = params
        return fragment
    }
}
