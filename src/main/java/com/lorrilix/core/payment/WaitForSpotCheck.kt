/*
 * Payment action pairing an overridden isPaymentDone flag with spot-check parameters.
 */
package com.lorrilix.core.payment

internal data class WaitForSpotCheck(
    override val isPaymentDone: Boolean,
    val params: SpotCheckParamsResponse
) : PaymentAction()
