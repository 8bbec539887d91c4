/*
 * Base type for search hits, with type, id, headline and positions read by Gson. It implements
 * Serializable, so instances can go through Java serialization.
 */
package com.lorrilix.core.networking.search.response.results

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.response.PositionResponse
import com.lorrilix.core.networking.search.SearchType
import java.io.Serializable

open class SearchResult(
        @SerializedName("type")
        var type: SearchType,

        @SerializedName("id")
        var id: String,

        @SerializedName("headline")
        var title: String?,

        @SerializedName("positions")
        var positions: List<PositionResponse>?

) : Serializable {
    /**
     * Empty string unless a subclass overrides it, as POISearchResult and ProductSearchResult do.
     */
    open val imageHash: String
        get() = ""
}
