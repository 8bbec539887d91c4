/*
 * Represents a point-of-interest search hit: the shared SearchResult fields plus an image and an
 * icon, both read by Gson.
 */
package com.lorrilix.core.networking.search.response.results

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.response.PositionResponse
import com.lorrilix.core.networking.search.SearchType

class POISearchResult(
        type: SearchType,
        id: String,
        title: String,
        positions: List<PositionResponse>,
        @SerializedName("image")
        val image: String,
        @SerializedName("icon")
        val iconHash: String

) : SearchResult(type, id, title, positions) {

    /**
     * Replaces the base class's empty default, so imageHash returns the image field; the separate
     * icon value is not used for it.
     */
    override val imageHash: String
        get() = image
}
