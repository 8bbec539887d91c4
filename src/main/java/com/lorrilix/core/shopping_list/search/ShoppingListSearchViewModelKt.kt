/*
 * Converts a search response item into a shopping-list result item, attaching a quantity taken
 * from the user's input.
 */
@file:JvmName("ShoppingListSearchViewModelKt")

package com.lorrilix.core.shopping_list.search

import com.lorrilix.core.networking.image.toImageUris
import com.lorrilix.core.networking.search.response.results.ShoppingListSearchResult
import com.lorrilix.core.shopping_list.ShoppingListSearchResultItem

/**
 * A null main image stays null; title, unit description and product number are copied unchanged.
 */
fun ShoppingListSearchResult.toResultItem(quantity: String?): ShoppingListSearchResultItem {
    return ShoppingListSearchResultItem(
        title = title,
        unitDescription = unitDescription,
        productNumber = productNumber,
        quantity = quantity,
        mainImage = mainImage?.toImageUris()
    )
}
