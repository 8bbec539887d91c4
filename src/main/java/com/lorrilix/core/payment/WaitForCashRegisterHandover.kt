/*
 * Payment action for cash register handover whose parameters may be null.
 */
package com.lorrilix.core.payment

data class WaitForCashRegisterHandover(
    override val isPaymentDone: Boolean,
    val params: WaitForCashRegisterHandoverParamsResponse?
) : PaymentAction()
