/*
 * Forwards shopping-list screen actions to the repository from ShoppingListRepositoryProvider and
 * exposes that repository's list and active-list StateFlows. List-level changes and clearing
 * checked items run in viewModelScope coroutines, while check-state and quantity updates are
 * called directly.
 */
package com.lorrilix.core.shopping_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ShoppingListViewModel : ViewModel() {

    /**
     * The provider is read on every call rather than cached, so each property read and action uses
     * whatever repository it holds at that moment.
     */
    private fun getRepository(): ShoppingListRepository =
        ShoppingListRepositoryProvider.repository

    val shoppingLists: StateFlow<List<ShoppingList>>
        get() = getRepository().shoppingLists
    val activeShoppingList: StateFlow<ShoppingList>
        get() = getRepository().activeShoppingList

    fun setShoppingListAsActive(shoppingList: ShoppingList) {
        // Because this runs in viewModelScope, it is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch {
            getRepository().setActiveList(shoppingList)
        }
    }

    fun deleteShoppingList(shoppingList: ShoppingList) {
        viewModelScope.launch {
            getRepository().removeList(shoppingList)
        }
    }

    fun renameShoppingList(shoppingList: ShoppingList, newTitle: String) {
        viewModelScope.launch {
            getRepository().renameList(shoppingList, newTitle)
        }
    }

    fun createShoppingList(title: String) {
        viewModelScope.launch {
            getRepository().createList(title)
        }
    }

    fun deleteCheckedItems() {
        viewModelScope.launch {
            getRepository().removeCheckedItemsFromActiveList()
        }
    }

    fun updateItemCheckState(item: ShoppingListItem, isChecked: Boolean) {
        // Checking records MANUAL_INPUT as the reason, while unchecking passes no reason.
        if (isChecked)
            getRepository().markItemAsChecked(
                item,
                CheckStateChangeReason.MANUAL_INPUT
            )
        else
            getRepository().markItemAsUnchecked(item)
    }

    /**
     * A null quantity is passed through unchanged.
     */
    fun updateItemQuantity(item: ShoppingListItem, quantity: String?) {
        getRepository().updateItemQuantity(item, quantity)
    }

}
