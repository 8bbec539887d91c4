/*
 * Builds the default exit-gate waiting fragment and gives it the checkout parameters before
 * returning it.
 */
package com.lorrilix.core.payment.exit_gate

class DefaultWaitForExitGateCheckoutFragmentFactory : WaitForExitGateCheckoutFragmentFactory {
    override fun createFragment(
        params: WaitForExitGateCheckoutParams
    ): DefaultWaitForExitGateCheckoutFragment {
        return DefaultWaitForExitGateCheckoutFragment().apply {
            waitForExitGateCheckoutParams = params
        }
    }
}
