/*
 * Keeps a settable factory for cash register screens; by default it builds
 * DefaultPayAtCashRegisterFragment instances configured from the spot-check flag.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import com.lorrilix.util.util.mutableLazy

class PayAtCashRegisterFragmentProvider {
    companion object {
        @JvmStatic
        var factory: PayAtCashRegisterFragmentFactory by mutableLazy {
            object : PayAtCashRegisterFragmentFactory {
                override fun createFragment(isReturningToCashRegisterAfterSuccessfulSpotCheck: Boolean): PayAtCashRegisterFragment {
                    return DefaultPayAtCashRegisterFragment().apply {
                        // Cancelling is blocked when returning after a successful spot check:
                        // passing true gives cancellationAllowed false, and passing false allows
                        // cancelling.
                        cancellationAllowed = !isReturningToCashRegisterAfterSuccessfulSpotCheck
                        // The this qualifier is needed because the parameter shadows the property.
                        this.isReturningToCashRegisterAfterSuccessfulSpotCheck = isReturningToCashRegisterAfterSuccessfulSpotCheck
                    }
                }
            }
        }
    }
}
