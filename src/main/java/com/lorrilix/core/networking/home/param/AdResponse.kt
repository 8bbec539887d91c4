/*
 * One ad in an ad carousel: an image, an optional title and subtitle, and an optional link that
 * the JSON key url fills into contentUrl.
 */
package com.lorrilix.core.networking.home.param

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.image.ImageResponse

data class AdResponse(
        @SerializedName("imageResponse")
        @Expose
        val imageResponse: ImageResponse,

        @SerializedName("title")
        @Expose
        val title: String?,

        @SerializedName("subtitle")
        @Expose
        val subtitle: String?,

        @SerializedName("url")
        @Expose
        val contentUrl: String? = null
)
