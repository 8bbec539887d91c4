package com.lorrilix.core.search.no_barcode

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.CartQuantityController
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.search.SearchRepository
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.site.Site
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.resource.ResourceStatus
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import testing.LocalBackend

/**
 * The search without a barcode, at a detected store, against the backend replacement: a typed word
 * lists the products that match it and one goes into the cart; browsing shows the products grouped
 * by category.
 */
@RunWith(DeviceRunner::class)
class NoBarcodeSearchTest {

    @Before
    fun atTheStore() {
        LocalBackend.fresh()
        // Only the first Application of a test process finishes the core setup that points the
        // app's API caller at the backend; a later one starts with the caller's default URL.
        LorrilixCoreSetup.resetBaseUrlAndClearAllCaches(LorrilixSettings.serverUrl)
        // The app's repositories live as long as the process, which the tests of this class share.
        SearchRepository.instance.clearSavedSearches()
        CartRepositoryProvider.repository.clearCart()
        val store = Site().apply { id = "1001"; isSelfCheckoutEnabled = true }
        SiteRepositoryProvider.repository.transitionToSiteDetectedState(store, SiteRepository.SiteDetectionMethod.Gps, forceTransition = true)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `a typed word lists the matching products, and plus puts one in the cart`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val controller = NoBarcodeSearchController(activity, { root.addView(it) }, { view, _ -> root.addView(view) },
            { false }, CartQuantityController(activity, CartButton(activity), root, 0f))
        controller.showNoBarcodeSearch(animated = false)
        val search = controller.getNoBarcodeSearchView()

        // The search opens on the categories; the results take their place.
        LocalBackend.await { search.findViewById<ViewGroup>(R.id.lcContentLyt).childCount > 0 }
        search.findViewById<EditText>(R.id.lnbsSearchEdt).setText("Vollmilch")
        val list = search.findViewById<RecyclerView>(R.id.lcsSearchContentRV)
        // The rows as the list lays them out on the screen.
        LocalBackend.await { list.childCount == 2 && list.isShown && list.alpha == 1f && list.getChildAt(1).getGlobalVisibleRect(Rect()) }
        val results = List(2) { list.getChildAt(it) }

        // This app hides the price itself in the search (PriceFormatter's NoBarcodeSearch context);
        // the price per unit shows.
        assertTrue(texts(results[0]).containsAll(listOf("Vollmilch 3,5 %", "1,49 €/l")))
        assertTrue("Vollmilchschokolade" in texts(results[1]))
        results[0].findViewById<View>(R.id.quantityIncrementButton).performClick()
        assertEquals(1, CartRepositoryProvider.repository.getQuantity("P0001"))
        assertEquals(1, CartRepositoryProvider.repository.totalNumberOfProducts)
    }

    @Test
    fun `a short query asks for more characters, and a word no product has finds nothing`() {
        val viewModel = NoBarcodeSearchViewModel()
        viewModel.missingSearchQueryChars.observeForever {}
        viewModel.setQuery("vo")
        assertEquals(1, viewModel.missingSearchQueryChars.value)
        assertEquals(ResourceStatus.UNDETERMINED, viewModel.noBarcodeSearchItems.value?.status)

        viewModel.setQuery("Zahnpasta")
        LocalBackend.await { viewModel.noBarcodeSearchItems.value?.status == ResourceStatus.SUCCESS }
        assertEquals(emptyList<Any>(), viewModel.noBarcodeSearchItems.value?.value)
    }

    @Test
    fun `categories group the products, recently added come first, and a category shows all of its products`() {
        val viewModel = NoBarcodeSearchViewModel()
        var categories: List<Category> = emptyList()
        viewModel.categories.observeForever { if (it.status == ResourceStatus.SUCCESS) categories = it.value.orEmpty() }
        viewModel.loadCategories()
        LocalBackend.await { categories.isNotEmpty() }
        assertEquals(listOf("Milchprodukte", "Brot & Gebäck", "Obst & Gemüse", "Nudeln & Reis", "Getränke", "Kaffee & Tee", "Süßes", "Wein"),
            categories.map { it.title })
        val dairy = categories.first()
        assertEquals(listOf("P0001", "P0002", "P0003"), dairy.items.map { it.productId })

        viewModel.saveRecentlyAddedProduct(dairy.items[1])
        categories = emptyList()
        viewModel.loadCategories()
        LocalBackend.await { categories.isNotEmpty() }
        assertEquals(listOf("P0002"), categories.first().items.map { it.productId })
        assertEquals(false, categories.first().expandable)

        viewModel.category.observeForever {}
        viewModel.loadCategory(categories[2].copy(items = categories[2].items.take(1)))
        LocalBackend.await { viewModel.category.value?.status == ResourceStatus.SUCCESS }
        assertEquals(listOf("P0004", "P0005"), viewModel.category.value?.value?.map { it.productId })
    }
}
