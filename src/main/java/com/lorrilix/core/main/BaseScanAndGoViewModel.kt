package com.lorrilix.core.main

import androidx.fragment.app.FragmentActivity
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
     * Performed when the scanner's shopping list button is tapped, alongside showing the list.
     * Nothing by default; a subclass can supply its own action.
     */
    open val scannerShoppingListButtonClickAction: ScannerShoppingListButtonClickAction =
        object : ScannerShoppingListButtonClickAction {
            override suspend fun performAction(activity: FragmentActivity) = Unit
        }

    interface ScannerShoppingListButtonClickAction {
        suspend fun performAction(activity: FragmentActivity)
    }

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
        return LorrilixSettings.isShoppingListEnabled && getActiveShoppingListUncheckedItemsCount() > 0
    }

    protected fun getActiveShoppingListUncheckedItemsCount(): Int {
        val shoppingList = shoppingListRepository.activeShoppingList.value
        // An empty list gives 0.
        return shoppingList.items.filter { !it.isChecked }.size
    }
}
