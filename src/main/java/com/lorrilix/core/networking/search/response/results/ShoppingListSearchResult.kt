/*
 * Holds one shopping-list search hit read by Gson: the headline as title, product number, unit
 * description and an optional main image. It is Serializable but does not extend SearchResult.
 */
package com.lorrilix.core.networking.search.response.results

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.image.ImageResponse
import java.io.Serializable

open class ShoppingListSearchResult(
    @SerializedName("headline")
    var title: String,

    @SerializedName("productNumber")
    val productNumber: String,

    @SerializedName("unityDescription")
    val unitDescription: String,

    @SerializedName("mainImage")
    val mainImage : ImageResponse?
) : Serializable
