/*
 * Wraps one promotion id as a JSON object for requests.
 */
package com.lorrilix.core.networking.base.request

import com.google.gson.annotations.SerializedName

data class PromotionRequest(
    @SerializedName("promotionId")
    private val promotionId: String
)
