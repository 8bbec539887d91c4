/*
 * Builds the cash register screen, told whether a successful spot check came first.
 */
package com.lorrilix.core.payment.pay_at_cash_register

interface PayAtCashRegisterFragmentFactory {
    fun createFragment(isReturningToCashRegisterAfterSuccessfulSpotCheck: Boolean): PayAtCashRegisterFragment
}
