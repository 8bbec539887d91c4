/*
 * Runs the shopping list end to end against the local backend. The shared setUp starts a fresh
 * backend and waits for an active list. The first test then logs in, detects a store, adds a
 * searched product and scans its code, waiting first on the list in memory and then on the stored
 * rows. The second builds the list button under the app theme and compares its badge colour with
 * the stylesheet.
 */
package com.lorrilix.core.shopping_list

import android.view.ContextThemeWrapper
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.google.android.material.card.MaterialCardView
import com.lorrilix.core.shopping_list.ShoppingListSteps.add
import com.lorrilix.core.shopping_list.ShoppingListSteps.items
import com.lorrilix.core.shopping_list.ShoppingListSteps.repository
import com.lorrilix.core.shopping_list.ShoppingListSteps.stored
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.style.StylesheetProvider
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import testing.Scanner

/**
 * The shopping list as the app joins it: items added from the search (the backend replacement's
 * search/find) or as free text go into the list's Room database; a scanned product checks its item off.
 */
@RunWith(DeviceRunner::class)
class ShoppingListTest {

    @Before
    fun setUp() = ShoppingListSteps.setUp()

    @Test
    fun `a searched product is listed, and scanning it checks it off`() {
        // The test waits for the anonymous login and then for the store detection before it adds
        // anything.
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId("AT-W-1010", SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite != null }

        // The pick takes only the result with this exact title; if no such row is shown, pick
        // gives null and add fails on its non-null assertion.
        val milk = add("Milch") { found -> found.firstOrNull { it is ShoppingListSearchData.Result && it.item.title == "Vollmilch 3,5 %" } }
        LocalBackend.await { items.any { it.id == milk.id } }
        // The returned item carries the product number from the backend's search answer.
        assertEquals("100001", milk.productNumber)

        // open() returns the scanner's reader, and it is called at once with the product's
        // barcode.
        Scanner.open()("9001234000010")
        // checked at once on screen, stored once the undo time has passed
        LocalBackend.await { items.first { it.id == milk.id }.checkState is CheckState.MarkedForCheck }
        // stored() reads the Room rows, so this wait ends only once the check has been written to
        // the database.
        LocalBackend.await { stored().first { it.id == milk.id }.isChecked }
    }

    @Test
    fun `the list button's count badge takes the stylesheet's badge colour`() {
        // Wrapping the application in the app theme lets the button inflate its themed layout
        // without an activity.
        val button = ShoppingListButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BillaCheckout))
        val badge = button.findViewById<MaterialCardView>(R.id.itemsCountBadgeContainer)
        // The card's background is a ColorStateList, so its default colour is compared with the
        // stylesheet's colour int.
        assertEquals(StylesheetProvider.stylesheet.shoppingListButtonBadgeStyle.backgroundColor, badge.cardBackgroundColor.defaultColor)
    }
}
