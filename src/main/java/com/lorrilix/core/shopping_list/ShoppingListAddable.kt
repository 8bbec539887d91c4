package com.lorrilix.core.shopping_list

import com.lorrilix.core.networking.image.ImageUris

/**
 * Something that can be put on a shopping list: a search result or typed text.
 */
interface ShoppingListAddable {
    val titleForShoppingList: String
    val subtitleForShoppingList: String?
    val productNumberForShoppingList: String?
    val quantityForShoppingList: String?
    val mainImageForShoppingList: ImageUris?
}
