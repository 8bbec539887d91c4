/*
 * Models a whole order read from a payment response: its positions, optional promotions, payment
 * status and error details, total, address parts and loyalty points. The raw loyalty counts stay
 * private and nullable, and two computed properties expose them as plain Ints.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.core.networking.payment.PaymentStatus
import com.lorrilix.core.networking.payment.PaymentType
import java.util.Date

/**
 * orderDate is a java.util.Date, so how its JSON value becomes a Date depends on how the Gson
 * instance is configured.
 */
data class OrderResponse(
    @SerializedName("orderPositions") val orderPositions: List<OrderPositionResponse>,
    @SerializedName("promotions") val promotions: List<PromotionResponse>? = null,
    @SerializedName("paymentStatus") val paymentStatus: PaymentStatus? = null,
    @SerializedName("paymentConsumerMessage") val paymentConsumerMessage: String? = null,
    @SerializedName("paymentErrorMessage") val paymentErrorMessage: String? = null,
    @SerializedName("paymentErrorCode") val paymentErrorCode: String? = null,
    @SerializedName("orderTotal") val orderTotal: Double,
    @SerializedName("orderNr") val orderNr: String,
    @SerializedName("paymentType") val paymentType: PaymentType,
    @SerializedName("paymentTypeName") val paymentTypeName: String? = null,
    @SerializedName("orderDate") val orderDate: Date,
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("city") val city: String? = null,
    @SerializedName("street") val street: String,
    @SerializedName("country") val country: String? = null,
    @SerializedName("earnedLoyaltyPoints") private val _earnedLoyaltyPoints: Int?,
    @SerializedName("burnedLoyaltyPoints") private val _burnedLoyaltyPoints: Int?,
    @SerializedName("hasInvoice") val hasInvoice: Boolean
) {
    /**
     * A null earned count reads as 0, so a stored null gives 0 and a stored 15 gives 15.
     */
    val earnedLoyaltyPoints: Int
        get() = _earnedLoyaltyPoints ?: 0

    /**
     * Applies the same null-to-zero rule to burned points, so callers can add or compare them
     * without null checks.
     */
    val burnedLoyaltyPoints: Int
        get() = _burnedLoyaltyPoints ?: 0
}
