/*
 * Body for the general search calls. The extra constructors fill in the types list and the
 * filters.
 */
package com.lorrilix.core.networking.search.request

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.search.SearchType

data class SearchRequest constructor(
    @SerializedName("searchQuery") val query: String,
    @SerializedName("siteId") val siteId: String,
    @SerializedName("types") val types: List<String>,
    @SerializedName("filters") val filters: Map<String, Any>?
) {

    /**
     * Searches all four types with null filters; an enum's toString gives its name, for example
     * "POI".
     */
    constructor(query: String, siteId: String) : this(query, siteId, listOf(
            SearchType.POI.toString(),
            SearchType.PRODUCT.toString(),
            SearchType.DEPARTMENT.toString(),
            SearchType.SEARCHTAG.toString()
    ), null)

    /**
     * Whenever filters are given, the search is limited to PRODUCT results.
     */
    constructor(query: String, siteId: String, filters: Map<String, Any>?) : this(query, siteId, listOf(SearchType.PRODUCT.toString()), filters)
}
