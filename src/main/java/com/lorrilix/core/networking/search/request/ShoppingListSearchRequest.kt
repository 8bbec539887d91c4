/*
 * Shopping-list search body without a siteId; the one-argument constructor requests only PRODUCT
 * results.
 */
package com.lorrilix.core.networking.search.request

import com.google.gson.annotations.SerializedName

data class ShoppingListSearchRequest constructor(
    @SerializedName("searchQuery")  val query: String,
    @SerializedName("types") val types: List<String>
) {

    constructor(query: String) : this(query, listOf("PRODUCT"))
}
