/*
 * Describes one position of an order as it is read from a payment response. Gson binds each
 * property to the JSON key in its SerializedName annotation, and OrderResponse holds a list of
 * these in orderPositions.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.image.ImageResponse
import com.lorrilix.util.network.response.ErrorResponse

/**
 * The JSON key "offer" is stored as isOffer. basePrice and the nullable text and image fields have
 * defaults (0.0 or null) for callers that leave them out of the constructor.
 */
data class OrderPositionResponse(
    @SerializedName("basePrice")
    val basePrice: Double = 0.0,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("totalPrice")
    val totalPrice: Double,
    @SerializedName("positionText")
    val positionText: String? = null,
    @SerializedName("taxPercentage")
    val taxPercentage: Int,
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("pricePerUnit")
    val pricePerUnit: String? = null,
    @SerializedName("productName")
    val productName: String,
    @SerializedName("offer")
    val isOffer: Boolean,
    @SerializedName("mainImage")
    val mainImage: ImageResponse? = null,
    @SerializedName("id")
    val id: String,
    @SerializedName("productNumber")
    val productNumber: String,
    @SerializedName("unityDescription")
    val unityDescription: String? = null
) : ErrorResponse()
