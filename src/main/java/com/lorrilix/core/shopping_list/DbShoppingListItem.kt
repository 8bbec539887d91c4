/*
 * Holds one stored shopping-list entry, linked to its list through shoppingListId, with its check
 * state.
 */
package com.lorrilix.core.shopping_list

import java.util.Date

data class DbShoppingListItem(
    val id: String,
    val shoppingListId: String,
    val title: String,
    val subtitle: String?,
    val productNumber: String?,
    val productImageUrl: String?,
    val quantity: String?,
    val lastCheckStateUpdateDate: Date,
    val isChecked: Boolean
)
