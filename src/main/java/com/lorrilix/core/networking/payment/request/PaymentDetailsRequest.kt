/*
 * Gson request body carrying one payment method id under the key methodId.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class PaymentDetailsRequest(
    @SerializedName("methodId")
    val methodId: String
)
