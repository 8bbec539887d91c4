package com.lorrilix.core.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.shopping_list.ShoppingListRepository
import com.lorrilix.core.shopping_list.ShoppingListRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import kotlinx.coroutines.launch

open class BaseScanAndGoViewModel : ViewModel() {

    private val shoppingListRepository: ShoppingListRepository by lazy { ShoppingListRepositoryProvider.repository }

    private val _activeShoppingListUncheckedItemsCounts = MutableLiveData<Int>()

    val activeShoppingListUncheckedItemsCount: LiveData<Int> = _activeShoppingListUncheckedItemsCounts

    /**
     * Every emission of the active list recomputes the count from the repository's current value.
     * Collection stops when viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            shoppingListRepository.activeShoppingList.collect {
                _activeShoppingListUncheckedItemsCounts.value = getActiveShoppingListUncheckedItemsCount()
            }
        }
    }

    /**
     * The setting must be enabled and at least one item must be unchecked.
     */
    open fun shouldShowShoppingListButton(): Boolean {
        return LorrilixSettings.isShoppingListEnabled() && getActiveShoppingListUncheckedItemsCount() > 0
    }

    protected fun getActiveShoppingListUncheckedItemsCount(): Int {
        val shoppingList = shoppingListRepository.activeShoppingList.value
        // An empty list gives 0.
        return shoppingList.items.filter { !it.isChecked }.size
    }
}
