/*
 * Wraps the list under the paymentMethods key, one PaymentMethodResponse per entry.
 */
package com.lorrilix.core.networking.payment.methods.response

import com.google.gson.annotations.SerializedName

data class PaymentMethodsResponse(
    @SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethodResponse>
)
