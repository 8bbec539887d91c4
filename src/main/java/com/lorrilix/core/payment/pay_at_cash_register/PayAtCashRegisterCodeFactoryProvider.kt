/*
 * Exposes a settable PayAtCashRegisterCodeFactory whose initial value, from the mutableLazy block,
 * is DefaultPayAtCashRegisterCodeFactory.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import com.lorrilix.util.util.mutableLazy

object PayAtCashRegisterCodeFactoryProvider {
    @JvmStatic
    var factory: PayAtCashRegisterCodeFactory by mutableLazy {
        DefaultPayAtCashRegisterCodeFactory()
    }
}
