/*
 * Closed base type whose subclasses each carry a string uniqueId.
 */
package com.lorrilix.core.shopping_list

sealed class ShoppingListUiElement(val uniqueId: String)
