/*
 * Gson model of the retail media reply: an optional ad with a rotation interval and a list of
 * image URLs, plus the fields inherited from ErrorResponse.
 */
package com.lorrilix.core.retailmedia

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class RetailMediaResponse(
    @SerializedName("retailMediaAd") val retailMedia: RetailMedia?
) : ErrorResponse() {
    data class RetailMedia(
        @SerializedName("adRotationInterval") val rotationIntervalSec: Int,
        @SerializedName("resources") val items: List<RetailMediaItem>
    )

    data class RetailMediaItem(
        @SerializedName("imageUrl") val imageUrl: String
    )
}
