/*
 * Carries the same spot-check data as the exit-gate state, but here whether cancelling is possible
 * depends on payment progress.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

data class WaitForSpotCheckPaymentState constructor(
    val forcedVerificationParams: SpotCheckParamsResponse,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int,
    override val isPaymentDone: Boolean
) : PaymentState(
    if (isPaymentDone) CancellationState.CANNOT_CANCEL() else CancellationState.CANCELLATION_ALLOWED,
    isPaymentDone
)
