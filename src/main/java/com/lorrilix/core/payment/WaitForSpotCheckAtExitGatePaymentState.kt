/*
 * Payment state carrying spot-check parameters, init-payment response and product count while
 * waiting at the exit gate.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

/**
 * Cancellation is refused whether or not isPaymentDone is true.
 */
data class WaitForSpotCheckAtExitGatePaymentState constructor(
    val forcedVerificationParams: SpotCheckParamsResponse,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int,
    override val isPaymentDone: Boolean
) : PaymentState(CancellationState.CANNOT_CANCEL(), isPaymentDone)
