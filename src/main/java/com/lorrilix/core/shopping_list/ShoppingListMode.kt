/*
 * Models whether the shopping list is off or kept locally. Any mode other than Disabled counts as
 * active, and only Local with its flag set allows the fullscreen list in the scanner.
 */
package com.lorrilix.core.shopping_list

/**
 * `Disabled`         Shopping List is disabled
 * `Local`            Uses local Shopping List
 */
sealed class ShoppingListMode {
    object Disabled : ShoppingListMode()
    class Local(val enableEditingShoppingListInScanner: Boolean) : ShoppingListMode()

    fun isShoppingListActive(): Boolean {
        return this !is Disabled
    }

    fun allowsShowingFullscreenShoppingListInScanner(): Boolean {
        return when (this) {
            is Local -> this.enableEditingShoppingListInScanner
            else -> false
        }
    }
}
