/*
 * Payment action for exit-gate checkout that carries its ExitGateCheckoutParamsResponse and
 * whether payment is done.
 */
package com.lorrilix.core.payment

data class CheckoutAtExitGate(
    override val isPaymentDone: Boolean,
    val params: ExitGateCheckoutParamsResponse
) : PaymentAction()
