/*
 * Holds one shopping list entry. Its default check state is Unchecked, stamped with the same date
 * as lastCheckStateUpdateDate, and isChecked is true only for a Checked state.
 */
package com.lorrilix.core.shopping_list

import java.util.Date

data class ShoppingListItem(
    val id: String,
    val shoppingListId: String,
    val title: String,
    val subtitle: String?,
    val productNumber: String?,
    val productImageUrl: String?,
    var quantity: String? = null,
    var lastCheckStateUpdateDate: Date = Date(),
    var checkState: CheckState = CheckState.Unchecked().apply { date = lastCheckStateUpdateDate },
) : ShoppingListUiElement(id) {
    val isChecked: Boolean get() = checkState is CheckState.Checked
}
