/*
 * Holds a replaceable factory in a static companion var, defaulting to
 * DefaultWaitForSpotCheckFragmentFactory.
 */
package com.lorrilix.core.payment.forced_verification

import com.lorrilix.util.util.mutableLazy

class WaitForSpotCheckFragmentFactoryProvider {
    companion object {
        @JvmStatic
        var factory: WaitForSpotCheckFragmentFactory by mutableLazy {
            DefaultWaitForSpotCheckFragmentFactory()
        }
    }
}
