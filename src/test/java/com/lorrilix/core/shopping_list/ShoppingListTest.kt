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
 * The shopping list as the app joins it: items added from the search (the backend replacement's
 * search/find) or as free text go into the list's Room database; a scanned product checks its item off.
 */
@RunWith(DeviceRunner::class)
class ShoppingListTest {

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
    fun `a searched product is listed, and scanning it checks it off`() {
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId("AT-W-1010", SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite != null }

        val milk = add("Milch") { found -> found.firstOrNull { it is ShoppingListSearchData.Result && it.item.title == "Vollmilch 3,5 %" } }
        LocalBackend.await { items.any { it.id == milk.id } }
        assertEquals("100001", milk.productNumber)

        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(EmbeddedScanAndGoActivity::class.java).setup().get()
        val scanView = activity.findViewById<ScanView>(R.id.lsvScanView)
        val frame = scanView.findViewById<View>(R.id.lsvBarcodeFrame)
        LocalBackend.await { frame.width > 0 }
        repeat(2) {
            scanView.onScan("9001234000010", ScannedCodeCorners(frame.left.toFloat(), frame.top.toFloat(),
                frame.right.toFloat(), frame.top.toFloat(), frame.right.toFloat(), frame.bottom.toFloat(),
                frame.left.toFloat(), frame.bottom.toFloat()), ScannedCodeType.EAN_13)
        }
        // checked at once on screen, stored once the undo time has passed
        LocalBackend.await { items.first { it.id == milk.id }.checkState is CheckState.MarkedForCheck }
        LocalBackend.await { stored().first { it.id == milk.id }.isChecked }
    }
}
