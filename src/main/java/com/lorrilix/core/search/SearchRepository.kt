/*
 * Runs product and category searches through the search REST service and caches each product
 * result in the product repository before passing the results to the caller's callback. It also
 * keeps a short, most-recent-first list of product IDs added to the cart. That list is stored in
 * settings as a comma-joined string, reloaded once core setup reports finished, and re-resolved
 * through the product repository when a different enabled site is detected. The latest call of
 * each search kind is kept so it can be cancelled, and starting a new search replaces that
 * reference without cancelling the earlier call.
 */
package com.lorrilix.core.search

import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.search.request.SearchRequest
import com.lorrilix.core.networking.search.response.CategoryResponse
import com.lorrilix.core.networking.search.response.CategorySearchResponse
import com.lorrilix.core.networking.search.response.SearchResponse
import com.lorrilix.core.networking.search.response.results.ProductSearchResult
import com.lorrilix.core.networking.search.response.results.SearchResult
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import retrofit2.Call

class SearchRepository private constructor() {

    interface SearchCallback {
        fun onResponseLoad(listResource: Resource<List<SearchResult>>)
    }

    interface CategoriesCallback {
        fun onResponseLoad(listResource: Resource<List<CategoryResponse>>)
    }

    companion object {
        private const val RECENT_SEARCH_MAX_CAPACITY = 5

        /**
         * Shared instance; creating it runs the init block, which registers the setup observer.
         */
        @JvmStatic
        var instance = SearchRepository()
    }

    /**
     * Only the most recent call of each kind is held, so the cancel methods reach only that call.
     */
    private var lastSearchCall: Call<SearchResponse>? = null
    private var lastCategoriesCall: Call<CategorySearchResponse>? = null

    /**
     * Ordered most recent first; saving trims it to RECENT_SEARCH_MAX_CAPACITY, but loading from
     * settings appends without trimming or deduplicating.
     */
    private val recentlyAddedToCartProductIDs = mutableListOf<String>()

    init {
        // Loading waits for core setup and runs on every emission of true, appending each time.
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) { isFinished ->
            if (isFinished) {
                loadRecentlyAddedToCartProducts()
            }
        }
    }

    /**
     * Nothing is re-resolved until this is called; the observer is tied to the process lifecycle.
     */
    fun listenForSiteChange() {
        // Re-resolve the recently added products whenever a different enabled site is detected
        SiteRepositoryProvider.getRepository().siteDetectionState.observe(ProcessLifecycleOwner.get()) { siteDetectionState ->
            val enabledSite = (siteDetectionState as? SiteDetectionState.EnabledSiteDetected)?.site ?: return@observe

            val previousDetectedSite = SiteRepositoryProvider.getRepository().previousDetectedSite
            // A null previous site does not match, so the first enabled site also triggers
            // resolution.
            if (previousDetectedSite?.id == enabledSite.id) return@observe

            ProductRepositoryProvider.getRepository().resolveProductsById(recentlyAddedToCartProductIDs)
        }
    }

    fun searchForQuery(request: SearchRequest, callback: SearchCallback) {
        lastSearchCall = APICallerProvider.getApiCaller().searchRestService.loadSearchResults(request)
        lastSearchCall?.enqueue(object : APICallback<SearchResponse>() {
            override fun onSuccess(httpCode: Int, response: SearchResponse) {
                val productRepository = ProductRepositoryProvider.getRepository()
                // Only product results are cached, but the callback still receives every item,
                // including other result kinds.
                response.getItems().filterIsInstance<ProductSearchResult>().forEach {
                    productRepository.insertProductSearchResultIntoCache(it)
                }
                callback.onResponseLoad(Resource.success(response.getItems()))

            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                // Errors carry no data, so callers get the error and a null list.
                callback.onResponseLoad(Resource.error(resourceError, null))
            }
        })
    }

    fun searchForCategories(request: SearchRequest, callback: CategoriesCallback) {
        lastCategoriesCall = APICallerProvider.getApiCaller().searchRestService.loadSearchCategories(request)
        lastCategoriesCall?.enqueue(object : APICallback<CategorySearchResponse>() {
            override fun onSuccess(httpCode: Int, response: CategorySearchResponse) {
                val productRepository = ProductRepositoryProvider.getRepository()
                // Product results nested inside every category are cached the same way as in a
                // plain search.
                response.categories
                        .flatMap {
                            it.getItems()
                        }
                        .filterIsInstance<ProductSearchResult>()
                        .forEach {
                            productRepository.insertProductSearchResultIntoCache(it)
                        }
                // The callback gets the categories themselves, not the flattened items.
                callback.onResponseLoad(Resource.success(response.categories))

            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                callback.onResponseLoad(Resource.error(resourceError, null))
            }
        })
    }

    fun cancelLastSearch() {
        lastSearchCall?.cancel()
    }

    fun cancelLastCategorySearch() {
        lastCategoriesCall?.cancel()
    }

    fun saveRecentlyAddedToCartProduct(product: UIProduct) {
        // Example: saving C into [A,B,C,D,E] removes C and then inserts it at the front, giving
        // [C,A,B,D,E]. Saving F into that list gives six entries, so removeAt(5) drops the oldest.
        if (recentlyAddedToCartProductIDs.contains(product.productId)) {
            recentlyAddedToCartProductIDs.remove(product.productId)
        }

        recentlyAddedToCartProductIDs.add(0, product.productId)
        if (recentlyAddedToCartProductIDs.size > RECENT_SEARCH_MAX_CAPACITY) {
            recentlyAddedToCartProductIDs.removeAt(RECENT_SEARCH_MAX_CAPACITY)
        }

        // The whole list is written on every save, replacing the stored value.
        LorrilixSettings.recentlyAddedProductsToCart = recentlyAddedToCartProductIDs.joinToString(separator = ",")
    }

    fun getRecentlyAddedToCartProducts(): List<UIProduct> {
        val productDetails = mutableListOf<UIProduct>()
        // IDs with no cached product are skipped, so the result can be shorter than the ID list
        // but keeps its order.
        recentlyAddedToCartProductIDs.forEach { productId ->
            val cachedProductDetail = ProductRepositoryProvider.getRepository().getCachedProductById(productId)
            cachedProductDetail?.let {
                productDetails.add(it)
            }
        }

        return productDetails
    }

    private fun loadRecentlyAddedToCartProducts() {
        val addedProductsString = LorrilixSettings.recentlyAddedProductsToCart
        // A missing stored value gives an empty list.
        val productsList = addedProductsString?.split(",") ?: listOf()
        recentlyAddedToCartProductIDs.addAll(productsList)
    }

    /**
     * Clears both the stored string and the in-memory list, so a later load does not restore old
     * IDs.
     */
    fun clearSavedSearches() {
        LorrilixSettings.clearRecentlyAddedProductsToCart()
        recentlyAddedToCartProductIDs.clear()
    }

}
