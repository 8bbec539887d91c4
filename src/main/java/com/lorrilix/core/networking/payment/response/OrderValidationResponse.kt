/*
 * Gson response body that carries only the validation state the server reports for a payment
 * order.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PaymentOrderValidation

internal data class OrderValidationResponse(
    @SerializedName("state")
    val state: PaymentOrderValidation
)
