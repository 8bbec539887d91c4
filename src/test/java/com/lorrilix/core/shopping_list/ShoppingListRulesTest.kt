package com.lorrilix.core.shopping_list

import com.lorrilix.core.shopping_list.ShoppingListSteps.add
import com.lorrilix.core.shopping_list.ShoppingListSteps.items
import com.lorrilix.core.shopping_list.ShoppingListSteps.repository
import com.lorrilix.core.shopping_list.ShoppingListSteps.stored
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testing.LocalBackend

/**
 * The shopping list's rules (a class of its own: the list's database and repository live as long as
 * the test process): quantities, the undo time of a check, what is kept for the next process.
 */
@RunWith(DeviceRunner::class)
class ShoppingListRulesTest {

    @Before
    fun setUp() = ShoppingListSteps.setUp()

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
