/*
 * Internal Gson request body sending one transaction id under the key transactionId.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

internal data class VerifyAgeRequestBody(
    @SerializedName("transactionId")
    val transactionId: String,
)
