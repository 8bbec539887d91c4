package com.lorrilix.core.networking.search.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.search.response.results.SearchResult
import com.lorrilix.util.network.response.ErrorResponse

/**
 * Flat search result list. Items stays private, so callers only get the list from getItems with
 * null entries removed.
 */
data class SearchResponse(
        @SerializedName("foundItems")
        private val items: List<SearchResult?>

) : ErrorResponse() {

    // The backend may send null entries, which are skipped here
    fun getItems(): List<SearchResult> = items.filterNotNull()

}
