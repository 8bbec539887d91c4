/*
 * Data record for a shopping list, with identity, title, creation time and an active flag.
 */
package com.lorrilix.core.shopping_list

import java.util.Date

data class DbShoppingList(
    val id: String,
    val title: String,
    val creationDate: Date,
    val isActive: Boolean,
)
