/*
 * Keeps one replaceable fragment factory in the companion object, starting with the default
 * exit-gate implementation.
 */
package com.lorrilix.core.payment.exit_gate

import com.lorrilix.util.util.mutableLazy

class WaitForExitGateCheckoutFactoryProvider {
    companion object {
        @JvmStatic
        var factory: WaitForExitGateCheckoutFragmentFactory by mutableLazy {
            DefaultWaitForExitGateCheckoutFragmentFactory()
        }
    }
}
