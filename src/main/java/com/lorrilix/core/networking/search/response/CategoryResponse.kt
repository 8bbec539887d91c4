package com.lorrilix.core.networking.search.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.search.response.results.SearchResult

/**
 * One category from a categorized search. Gson fills items, which stays private so callers only
 * see getItems' null-free list.
 */
data class CategoryResponse(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("foundItems")
        private val items: List<SearchResult?>
) {

    // The backend may send null entries, which are skipped here
    fun getItems(): List<SearchResult> = items.filterNotNull()
}
