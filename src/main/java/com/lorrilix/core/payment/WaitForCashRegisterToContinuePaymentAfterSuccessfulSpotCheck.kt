/*
 * Payment action pairing isPaymentDone with parameters for continuing payment at the register.
 */
package com.lorrilix.core.payment

internal data class WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck(
    override val isPaymentDone: Boolean,
    val params: ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse
) : PaymentAction()
