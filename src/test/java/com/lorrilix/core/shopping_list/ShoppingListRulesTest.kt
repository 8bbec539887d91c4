package com.lorrilix.core.shopping_list

import android.Manifest
import android.hardware.Camera
import android.view.View
import at.quaratro.common.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.main.EmbeddedScanAndGoActivity
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.ContextProvider
import device.DeviceRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import testing.LocalBackend

/**
 * The shopping list's rules (a class of its own: the list's database and repository live as long as
 * the test process): quantities, the undo time of a check, what is kept for the next process.
 */
@RunWith(DeviceRunner::class)
class ShoppingListRulesTest {

    private val repository get() = ShoppingListRepositoryProvider.repository
    private val items get() = repository.activeShoppingList.value.items

    @Before
    fun setUp() {
        LocalBackend.fresh()
        // Only the first Application of a test process points the app's API caller at the backend.
        LorrilixCoreSetup.resetBaseUrlAndClearAllCaches(LorrilixSettings.serverUrl)
        LocalBackend.await { repository.activeShoppingList.value.id.isNotBlank() }
    }

    /** Types into the list's search and adds the row the test picks, as a tap on it does. */
    private fun add(text: String, pick: (List<ShoppingListSearchData>) -> ShoppingListSearchData?): ShoppingListItem {
        val search = ShoppingListSearchViewModel()
        search.loadResultsForTextInput(text)
        // the user picks a row once the backend answered
        LocalBackend.await { search.searchData.value.any { it is ShoppingListSearchData.Result || it is ShoppingListSearchData.Status } }
        search.addItemToActiveShoppingList(pick(search.searchData.value)!!)
        LocalBackend.await { search.searchData.value.firstOrNull() is ShoppingListSearchData.ItemAdded }
        return (search.searchData.value.first() as ShoppingListSearchData.ItemAdded).item
    }

    private fun stored(): List<DbShoppingListItem> = runBlocking {
        ShoppingListDatabase.getInstance(ContextProvider.context).dao().getPopulatedShoppingLists().flatMap { it.items }
    }

    @Test
    fun `free text takes its leading quantity, a changed quantity and an undone check are stored, and a new process reads them back`() {
        // blank text offers nothing to add
        val search = ShoppingListSearchViewModel()
        search.loadResultsForTextInput("   ")
        assertTrue(search.searchData.value.isEmpty())

        val flour = add("2 kg Mehl") { found -> found.firstOrNull { it is ShoppingListSearchData.Freetext } }
        assertEquals("Mehl" to "2 kg", flour.title to flour.quantity)
        LocalBackend.await { items.any { it.id == flour.id } }

        repository.updateItemQuantity(items.first { it.id == flour.id }, "500g")
        LocalBackend.await { stored().first { it.id == flour.id }.quantity == "500g" }

        // checked and unchecked again within the undo time: nothing checked is written
        repository.markItemAsChecked(items.first { it.id == flour.id }, CheckStateChangeReason.MANUAL_INPUT)
        repository.markItemAsUnchecked(items.first { it.id == flour.id })
        LocalBackend.await { repository.itemsToUpdate.isEmpty() }
        assertFalse(stored().first { it.id == flour.id }.isChecked)

        // a new process: a new repository over the same database
        val next = ShoppingListRepository()
        LocalBackend.await { next.activeShoppingList.value.items.any { it.id == flour.id } }
        val read = next.activeShoppingList.value.items.first { it.id == flour.id }
        assertEquals(listOf("Mehl", "500g", false), listOf(read.title, read.quantity, read.isChecked))
    }
}
