/*
 * Payment action pairing an overridden isPaymentDone flag with cash-register confirmation
 * parameters.
 */
package com.lorrilix.core.payment

internal data class WaitForCashRegisterPaymentConfirmation(
    override val isPaymentDone: Boolean,
    val params: WaitForCashRegisterPaymentConfirmationParamsResponse
) : PaymentAction()
