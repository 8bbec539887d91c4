/*
 * Request body sending a list of PaymentType values under the nativelySupportedPaymentTypes key.
 */
package com.lorrilix.core.networking.payment.methods.request

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PaymentType

data class PaymentMethodRequest(
        @SerializedName("nativelySupportedPaymentTypes")
        private val nativelySupportedPaymentTypes: List<PaymentType>
)
