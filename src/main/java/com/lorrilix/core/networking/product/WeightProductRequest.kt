/*
 * Request body for loadWeightProduct, sent as productId, weightInGrams and siteId.
 */
package com.lorrilix.core.networking.product

import com.google.gson.annotations.SerializedName

class WeightProductRequest(
    @SerializedName("productId")
    private val productId: String,
    @SerializedName("weightInGrams")
    private val weightInGrams: Int,
    @SerializedName("siteId")
    private val siteId: String
)
