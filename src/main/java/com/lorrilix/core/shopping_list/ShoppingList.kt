/*
 * One shopping list with its items. The adapter's diff relies on data-class equality.
 */
package com.lorrilix.core.shopping_list

import java.util.Date

data class ShoppingList(
    val id: String,
    val title: String,
    val creationDate: Date,
    val isActive: Boolean,
    val items: List<ShoppingListItem>
)
