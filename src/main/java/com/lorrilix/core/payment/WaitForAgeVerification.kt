/*
 * Payment action that carries age verification parameters and its own isPaymentDone flag.
 */
package com.lorrilix.core.payment

data class WaitForAgeVerification(
    override val isPaymentDone: Boolean,
    val params: AgeVerificationParamsResponse
) : PaymentAction()
