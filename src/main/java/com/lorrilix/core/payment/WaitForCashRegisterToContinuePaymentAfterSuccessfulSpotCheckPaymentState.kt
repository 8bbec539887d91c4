package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

/**
 * Fixed as CANNOT_CANCEL and not done, unlike the exit-gate state, which passes isPaymentDone = true.
 */
data class WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckPaymentState(
    val payAtCashRegisterParams: ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int
) : PaymentState(cancellationState = CancellationState.CANNOT_CANCEL(), isPaymentDone = false)
