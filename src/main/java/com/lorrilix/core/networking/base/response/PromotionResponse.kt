/*
 * Holds a promotion's description, amount and nullable id read from JSON, and can be written with
 * Java serialization.
 */
package com.lorrilix.core.networking.base.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionResponse(
    @SerializedName("description")
    val description: String,
    @SerializedName("value")
    val value: Double = 0.0,
    @SerializedName("promotionId")
    val promotionId: String?,
) : Serializable
