/*
 * Carries one search result and exposes it to the shopping list through ShoppingListAddable.
 */
package com.lorrilix.core.shopping_list

import com.lorrilix.core.networking.image.ImageUris

data class ShoppingListSearchResultItem(
    val title: String,
    val productNumber: String?,
    val unitDescription: String?,
    val quantity: String?,
    val mainImage: ImageUris?,
) : ShoppingListAddable {
    /**
     * Each override is a copy of a constructor value stored at construction, with unitDescription
     * used as the subtitle.
     */
    override val titleForShoppingList = title
    override val subtitleForShoppingList = unitDescription
    override val productNumberForShoppingList = productNumber
    override val quantityForShoppingList = quantity
    override val mainImageForShoppingList = mainImage
}
