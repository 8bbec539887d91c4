package com.lorrilix.core.shopping_list

/**
 * Two fixed modes, Scanner and Standard, so a when over them can be exhaustive.
 */
internal sealed class ShoppingListUiMode {
    object Scanner : ShoppingListUiMode()
    object Standard : ShoppingListUiMode()

}
