/*
 * Cash register handover payment state holding nullable handover parameters, the init payment
 * response and a product count, with isPaymentDone fixed at false.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

data class WaitForCashRegisterHandoverPaymentState(
    val payAtCashRegisterParams: WaitForCashRegisterHandoverParamsResponse?,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int,
) : PaymentState(isPaymentDone = false)
