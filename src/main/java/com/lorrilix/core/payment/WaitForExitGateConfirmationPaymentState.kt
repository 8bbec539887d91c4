package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

/**
 * Cannot be cancelled but, unlike the register-continuation state, is marked as done.
 */
data class WaitForExitGateConfirmationPaymentState(
    val exitGateCheckoutParams: ExitGateCheckoutParamsResponse,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int
) : PaymentState(cancellationState = CancellationState.CANNOT_CANCEL(), isPaymentDone = true)
