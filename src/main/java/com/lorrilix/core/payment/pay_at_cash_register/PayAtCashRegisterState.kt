/*
 * Defines the states a pay-at-cash-register screen can show: a loading placeholder, or one of two
 * waiting states that each carry register parameters, the payment init response and a product
 * count.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.payment.ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse
import com.lorrilix.core.payment.WaitForCashRegisterHandoverParamsResponse

sealed class PayAtCashRegisterState {
    object Loading : PayAtCashRegisterState()

    /**
     * Unlike the spot-check state, the handover parameters may be null here, so consumers must
     * handle their absence.
     */
    data class WaitForCashRegisterHandoverState(
        val payAtCashRegisterParams: WaitForCashRegisterHandoverParamsResponse?,
        val initPaymentResponse: InitPaymentResponse,
        val numProducts: Int
    ) : PayAtCashRegisterState()

    data class WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckState(
        val payAtCashRegisterParams: ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse,
        val initPaymentResponse: InitPaymentResponse,
        val numProducts: Int
    ) : PayAtCashRegisterState()

}
