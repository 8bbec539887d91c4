package com.lorrilix.core.shopping_list

import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.runBlocking
import testing.LocalBackend

/** The steps both shopping-list test classes take: a fresh backend, an item added from the search, the stored rows. */
object ShoppingListSteps {

    val repository get() = ShoppingListRepositoryProvider.repository
    val items get() = repository.activeShoppingList.value.items

    fun setUp() {
        LocalBackend.fresh()
        // Only the first Application of a test process points the app's API caller at the backend.
        LorrilixCoreSetup.resetBaseUrlAndClearAllCaches(LorrilixSettings.serverUrl)
        LocalBackend.await { repository.activeShoppingList.value.id.isNotBlank() }
    }

    /** Types into the list's search and adds the row the test picks, as a tap on it does. */
    fun add(text: String, pick: (List<ShoppingListSearchData>) -> ShoppingListSearchData?): ShoppingListItem {
        val search = ShoppingListSearchViewModel()
        search.loadResultsForTextInput(text)
        // the user picks a row once the backend answered
        LocalBackend.await { search.searchData.value.any { it is ShoppingListSearchData.Result || it is ShoppingListSearchData.Status } }
        search.addItemToActiveShoppingList(pick(search.searchData.value)!!)
        LocalBackend.await { search.searchData.value.firstOrNull() is ShoppingListSearchData.ItemAdded }
        return (search.searchData.value.first() as ShoppingListSearchData.ItemAdded).item
    }

    fun stored(): List<DbShoppingListItem> = runBlocking {
        ShoppingListDatabase.getInstance(ContextProvider.context).dao().getPopulatedShoppingLists().flatMap { it.items }
    }
}
