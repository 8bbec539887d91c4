/*
 * Pairs one DbShoppingList with a list of DbShoppingListItem entries.
 */
package com.lorrilix.core.shopping_list

data class DbPopulatedShoppingList(
    val shoppingList: DbShoppingList,
    val items: List<DbShoppingListItem>
)
