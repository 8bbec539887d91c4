/*
 * Gson model of the reply that starts a payment: offered methods, a price breakdown and a
 * transaction id, extending ErrorResponse.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PriceBreakdown
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.util.network.response.ErrorResponse

/**
 * Gson does not enforce Kotlin nullability, so a missing key can leave these non-null fields null.
 */
data class InitPaymentResponse(
        @SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethodResponse>,
    @SerializedName("priceBreakdown")
    val priceBreakdown: PriceBreakdown,
    @SerializedName("transactionId")
    val transactionId: String
) : ErrorResponse()
