/*
 * Top-level body of a payment request, tying a transaction id to payment details plus optional
 * customer and deep-link data.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

/**
 * The fields are private, so outside code cannot read them back, but Gson still writes them
 * because it reads fields by reflection.
 */
data class DoPaymentRequest(

    @SerializedName("transactionId")
    private val transactionId: String,

    @SerializedName("paymentDetails")
    private val paymentDetails: PaymentDetailsRequest,

    @SerializedName("customerDetails")
    private val customerDetails: CustomerDetails?,

    @SerializedName("deepLinkInfo")
    private val deepLinkInfo: DeepLinkInfo?

)
