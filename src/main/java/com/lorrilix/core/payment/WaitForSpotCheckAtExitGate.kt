/*
 * Same fields as WaitForSpotCheck, but a separate PaymentAction type that never equals it.
 */
package com.lorrilix.core.payment

internal data class WaitForSpotCheckAtExitGate(
    override val isPaymentDone: Boolean,
    val params: SpotCheckParamsResponse
) : PaymentAction()
