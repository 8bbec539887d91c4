/*
 * Gson-mapped payload with one image URL string per size, which toImageUris parses into Uris;
 * Serializable allows Java serialization.
 */
package com.lorrilix.core.networking.image

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageResponse(
        @SerializedName("iconImageUrl")
        val iconImageUrl: String,
        @SerializedName("thumbnailImageUrl")
        val thumbnailImageUrl: String,
        @SerializedName("detailImageUrl")
        val detailImageUrl: String
) : Serializable
