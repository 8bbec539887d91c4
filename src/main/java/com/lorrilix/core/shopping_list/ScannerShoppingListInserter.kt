/*
 * Declares the hooks that a host screen implements to place the shopping list view and its button
 * next to the cart button, react when the list opens and closes, and supply edge insets.
 */
package com.lorrilix.core.shopping_list

import android.view.View

import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.search.EdgeInsets

interface ScannerShoppingListInserter {
    fun addScannerShoppingListView(view: View)
    fun addScannerShoppingListButton(scannerShoppingListButton: ShoppingListButton, cartButton: CartButton)
    fun onShowShoppingList(scannerShoppingListButton: ShoppingListButton, cartButton: CartButton)
    fun onShoppingListClosed(scannerShoppingListButton: ShoppingListButton, cartButton: CartButton)
    fun getEdgeInsets(cartButton: CartButton): EdgeInsets
}
