/*
 * A list element counting checked items, passing the fixed string "separator" to its parent.
 */
package com.lorrilix.core.shopping_list

data class CheckedShoppingListItemSeparator(val numberOfCheckedItems: Int) : ShoppingListUiElement("separator")
