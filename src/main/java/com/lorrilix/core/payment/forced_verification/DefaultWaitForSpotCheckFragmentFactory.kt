/*
 * Creates a DefaultWaitForSpotCheckFragment and assigns the given params immediately, before
 * Android can call onCreateView.
 */
package com.lorrilix.core.payment.forced_verification

class DefaultWaitForSpotCheckFragmentFactory : WaitForSpotCheckFragmentFactory {
    override fun createFragment(
        params: WaitForSpotCheckParams,
    ): DefaultWaitForSpotCheckFragment {
        return DefaultWaitForSpotCheckFragment().apply {
            waitForSpotCheckParams = params
        }
    }
}
