/*
 * Request body that Gson serialises as a single id property.
 */
package com.lorrilix.core.networking.payment.methods.request

import com.google.gson.annotations.SerializedName

data class AddPaymentRequest(
        @SerializedName("id")
        private val id: String
)
