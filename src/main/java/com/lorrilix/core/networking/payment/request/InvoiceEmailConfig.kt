/*
 * Gson request part holding an invoice email address and a flag for sending it after payment.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class InvoiceEmailConfig(
    @SerializedName("invoiceEmailAddress")
    private val invoiceEmailAddress: String,
    @SerializedName("sendAfterPayment")
    private val sendAfterPayment: Boolean
)
