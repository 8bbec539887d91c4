/*
 * Gson model of a payment result: transaction id, discounted total, status and optional error
 * message and code, extending PaymentRedirectResponse.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PaymentStatus

/**
 * paymentErrorCode has no default, so there is no no-argument constructor, and Gson may build this
 * without running the defaults.
 */
data class DoPaymentResponse(
    @SerializedName("transactionId")
    val transactionId: String? = null,
    @SerializedName("discountedTotal")
    val discountedTotal: Double = 0.0,
    @SerializedName("paymentStatus")
    val paymentStatus: PaymentStatus? = null,
    @SerializedName("paymentErrorMessage")
    val paymentErrorMessage: String? = null,
    @SerializedName("paymentErrorCode")
    val paymentErrorCode: String?
) : PaymentRedirectResponse()
