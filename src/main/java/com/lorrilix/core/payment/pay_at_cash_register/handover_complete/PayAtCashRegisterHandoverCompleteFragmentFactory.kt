package com.lorrilix.core.payment.pay_at_cash_register.handover_complete

/**
 * Swap in an implementation through PayAtCashRegisterHandoverCompleteFragmentFactoryProvider.factory.
 */
interface PayAtCashRegisterHandoverCompleteFragmentFactory {
    fun createFragment(): PayAtCashRegisterHandoverCompleteFragment
}
