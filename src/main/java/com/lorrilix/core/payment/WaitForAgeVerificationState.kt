/*
 * Age verification payment state holding its parameters, the init payment response and a product
 * count, with isPaymentDone fixed at false.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

data class WaitForAgeVerificationState(
    val waitForAgeVerificationParams: AgeVerificationParamsResponse,
    val initPaymentResponse: InitPaymentResponse,
    val numProducts: Int,
) : PaymentState(isPaymentDone = false)
