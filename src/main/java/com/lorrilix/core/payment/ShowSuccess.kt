/*
 * Success payment action with isPaymentDone and optional, possibly null, success parameters.
 */
package com.lorrilix.core.payment

data class ShowSuccess(
    override val isPaymentDone: Boolean,
    val params: ShowSuccessParamsResponse?
) : PaymentAction()
