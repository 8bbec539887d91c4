/*
 * Wraps shopping-list search hits read from foundItems; unlike SearchResponse, null entries in
 * this list are not filtered out.
 */
package com.lorrilix.core.networking.search.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.search.response.results.ShoppingListSearchResult
import com.lorrilix.util.network.response.ErrorResponse

data class ShoppingListSearchResponse(
        @SerializedName("foundItems")
        val items : List<ShoppingListSearchResult>
) : ErrorResponse()
