/*
 * Runs the product search without a barcode and exposes the results, categories and
 * add-to-cart-action products as LiveData. startSearching posts a debounced runnable. The runnable
 * cancels any earlier request, reads the current query and detected site, and publishes a success
 * or error resource. cancelSearching stops both the pending runnable and a running request.
 * Categories from the base class are republished with a recently-added group in front when such
 * products exist. Weight and add-to-cart-action lookups share one LiveData, so observers see
 * whichever request completed last.
 */
package com.lorrilix.core.search.no_barcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import at.quaratro.common.R
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.networking.product.AddToCartActionProductRequest
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.networking.product.WeightProductRequest
import com.lorrilix.core.networking.search.request.SearchFilter
import com.lorrilix.core.networking.search.request.SearchRequest
import com.lorrilix.core.networking.search.response.results.SearchResult
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.search.BaseSearchViewModel
import com.lorrilix.core.search.SearchRepository
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider

class NoBarcodeSearchViewModel : BaseSearchViewModel(true, ContextProvider.getContext().resources.getInteger(R.integer.sc_min_num_characters_for_no_barcode_search)) {

    /**
     * Internal rather than private, so code in the same module can set results;
     * noBarcodeSearchItems is the read-only view.
     */
    internal val mutableNoBarcodeSearchItems: MutableLiveData<Resource<List<UIProduct>>> = MutableLiveData()
    /**
     * Written by both getWeightProduct and getAddToCartActionProduct.
     */
    private val mutableAddToCartActionProduct: MutableLiveData<Resource<ProductRestResponse>> = MutableLiveData()

    val noBarcodeSearchItems: LiveData<Resource<List<UIProduct>>>
        get() = mutableNoBarcodeSearchItems

    val addToCartActionProduct: LiveData<Resource<ProductRestResponse>>
        get() = mutableAddToCartActionProduct

    /**
     * Runs on searchHandler after the delay chosen in startSearching. It cancels the previous
     * request first so an earlier response cannot overwrite newer results. With no query or no
     * detected site it returns early, leaving the loading state from startSearching in place.
     */
    private val searchRunnable = Runnable {
        SearchRepository.instance.cancelLastSearch()
        val query: String = mutableSearchQuery.value ?: return@Runnable
        val siteId: String = SiteRepositoryProvider.repository.detectedSiteId ?: return@Runnable
        // The filters become a key-to-value map; if two filters share a key, the later one wins.
        SearchRepository.instance.searchForQuery(SearchRequest(query, siteId, categoriesFilter.map { Pair(it.key, it.value) }.toMap()), object: SearchRepository.SearchCallback {
            override fun onResponseLoad(resource: Resource<List<SearchResult>>) {
                if (resource.status == ResourceStatus.SUCCESS) {
                    // A null success value counts as an empty list and is published as success
                    // with no items, not as an error.
                    val searchResults = resource.value ?: emptyList()
                    if (searchResults.isEmpty()) {
                        mutableNoBarcodeSearchItems.value = Resource.success(listOf())
                        return
                    }
                    val items = computeCategoryProductsList(searchResults)
                    mutableNoBarcodeSearchItems.value = Resource.success(items)
                } else {
                    // A missing error falls back to a generic unknown internal error, and the
                    // empty list keeps stale items off screen.
                    mutableNoBarcodeSearchItems.value = Resource.error(resource.error ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()), listOf<UIProduct>())
                }
            }
        })
    }

    /**
     * Recomputed on each emission of mutableCategories. The recently-added list is read at that
     * moment, so it changes only when categories emit again. With 2 recently added products and 3
     * loaded categories, the result holds 4 categories, the synthetic one first. Status and error
     * are copied from the source.
     */
    val categories: LiveData<Resource<List<Category>>> = mutableCategories.map {
        val categories: MutableList<Category> = mutableListOf()
        val recentlyAddedProducts = SearchRepository.instance.getRecentlyAddedToCartProducts()
        if (recentlyAddedProducts.isNotEmpty()) {
            val recentlyAddedCategory = Category(
                "recentlyAddedToCartProducts",
                ContextProvider.getContext().getString(R.string.sc_search_recently_added),
                recentlyAddedProducts,
                true,
                false
            )
            categories.add(recentlyAddedCategory)
        }
        // A null value leaves only the recently-added group.
        categories.addAll(it.value ?: emptyList())
        Resource<List<Category>>(
            it.status,
            categories,
            it.error
        )
    }

    /**
     * Each call shows loading with an empty list and drops any pending run. Three keystrokes less
     * than 250 ms apart therefore produce one search, 250 ms after the last keystroke.
     */
    override fun startSearching(withDelay: Boolean) {
        mutableNoBarcodeSearchItems.value = Resource.loading(listOf())
        searchHandler.removeCallbacks(searchRunnable)
        val delay = if (withDelay) {
            250L
        } else {
            0L
        }
        searchHandler.postDelayed(searchRunnable, delay)
    }

    /**
     * Resets to undetermined with an empty list, so neither loading nor results are shown.
     */
    override fun cancelSearching() {
        SearchRepository.instance.cancelLastSearch()
        searchHandler.removeCallbacks(searchRunnable)
        mutableNoBarcodeSearchItems.value = Resource.undetermined(listOf())
    }

    /**
     * Recomputed at each search, so a change to allowWeightProductSearch applies from the next
     * query.
     */
    override val categoriesFilter: List<SearchFilter>
        get() = listOf(
            SearchFilter.DirectCartProduct(true),
            SearchFilter.WeightProduct(allowWeightProductSearch)
        )

    /**
     * True only while the state is EnabledSiteDetected.
     */
    val noBarcodeSearchAvailable: LiveData<Boolean> = SiteRepositoryProvider.repository.siteDetectionState.map {
        isAvailableBasedOnSiteDetectionState(it)
    }

    init {
        SearchRepository.instance.listenForSiteChange()
    }

    /**
     * Rebuilds results, categories and category items as new ProductDetail objects so observers
     * receive fresh values. Each `?: return` leaves the whole method, so a success holding a null
     * list skips the lists checked after it.
     */
    fun reloadQuantityOfSearchItems() {
        if (mutableNoBarcodeSearchItems.value?.status == ResourceStatus.SUCCESS) {
            mutableNoBarcodeSearchItems.value = Resource.success(refreshNoBarcodeItemsQuantities(mutableNoBarcodeSearchItems.value?.value ?: return))
        }

        if (mutableCategories.value?.status == ResourceStatus.SUCCESS) {
            val categories = mutableCategories.value?.value ?: return
            // Categories are updated in place and then republished, which also passes through the
            // categories mapping above.
            categories.forEach {
                it.items = refreshNoBarcodeItemsQuantities(it.items)
            }
            mutableCategories.value = Resource.success(categories)
        }
        if (mutableCategoryItems.value?.status == ResourceStatus.SUCCESS) {
            val items = mutableCategoryItems.value?.value ?: return
            mutableCategoryItems.value = Resource.success(refreshNoBarcodeItemsQuantities(items))
        }
    }

    /**
     * Returns a new list with one ProductDetail per input, in the same order; empty input gives an
     * empty list.
     */
    private fun refreshNoBarcodeItemsQuantities(products: List<UIProduct>): MutableList<UIProduct> {
        val items = mutableListOf<UIProduct>()
        products.forEach {
            items.add(ProductDetail(it))
        }
        return items
    }

    private fun isAvailableBasedOnSiteDetectionState(state: SiteDetectionState): Boolean {
        return when (state) {
            is SiteDetectionState.EnabledSiteDetected -> true
            else -> false
        }
    }

    /**
     * Without a detected site it returns silently, leaving addToCartActionProduct unchanged.
     */
    fun getWeightProduct(productId: String, weightInGrams: Int) {
        val siteId = SiteRepositoryProvider.repository.detectedSiteId ?: return
        ProductRepositoryProvider.repository.loadWeightProduct(WeightProductRequest(productId, weightInGrams, siteId), object: ProductRepository.AddToCartActionCallback {
            override fun onCompletion(resource: Resource<ProductRestResponse>) {
                mutableAddToCartActionProduct.value = resource
            }
        })
    }

    /**
     * Products without an addToCartAction are ignored; otherwise the product id, the action's
     * info.type and the amount form the request.
     */
    fun getAddToCartActionProduct(product: UIProduct, amount: Int) {
        product.addToCartAction ?: return
        val productId = product.productId
        val productTypeIds = product.addToCartAction!!.info.type

        ProductRepositoryProvider.repository.loadAddToCartActionProduct(AddToCartActionProductRequest(productId, productTypeIds, amount), object: ProductRepository.AddToCartActionCallback {
            override fun onCompletion(resource: Resource<ProductRestResponse>) {
                mutableAddToCartActionProduct.value = resource
            }
        })
    }

    /**
     * Accepts any UIProduct and increments it through the cart repository, tagged as a
     * quantity-button increase.
     */
    fun addWeightProductToCart(product: UIProduct) {
        CartRepositoryProvider.repository.addOrIncrementQuantity(product, CartRepository.ModificationSource.Increase.QuantityButton())
    }

    /**
     * The saved product appears in categories only after mutableCategories next emits.
     */
    fun saveRecentlyAddedProduct(product: UIProduct) {
        SearchRepository.instance.saveRecentlyAddedToCartProduct(product)
    }
}
