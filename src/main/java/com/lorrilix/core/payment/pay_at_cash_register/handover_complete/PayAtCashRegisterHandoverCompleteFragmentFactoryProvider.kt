/*
 * Holds a settable, process-wide factory for the handover-complete fragment. Until something
 * assigns another one, the default factory builds a new
 * DefaultPayAtCashRegisterHandoverCompleteFragment on every createFragment call.
 */
package com.lorrilix.core.payment.pay_at_cash_register.handover_complete

import com.lorrilix.util.util.mutableLazy

internal class PayAtCashRegisterHandoverCompleteFragmentFactoryProvider {

    companion object {

        @JvmStatic
        var factory: PayAtCashRegisterHandoverCompleteFragmentFactory by mutableLazy {
            object : PayAtCashRegisterHandoverCompleteFragmentFactory {
                override fun createFragment(): PayAtCashRegisterHandoverCompleteFragment {
                    return DefaultPayAtCashRegisterHandoverCompleteFragment()
                }
            }
        }
    }

}
