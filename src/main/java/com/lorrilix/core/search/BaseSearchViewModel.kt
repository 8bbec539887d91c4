/*
 * Shared ViewModel base for search screens. It normalizes the query, reports how many characters
 * are still missing, and loads categories and one category's products through SearchRepository
 * into LiveData. Subclasses supply categoriesFilter and decide what startSearching and
 * cancelSearching do, and setQuery calls one of them on every change depending on the minimum
 * length. Both loaders need a detected site id. Results arrive in callbacks and become UIProduct
 * entries through computeCategoryProductsList. Errors are published with an empty list, falling
 * back to an unknown internal error when none is given.
 */
package com.lorrilix.core.search

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import at.quaratro.common.R
import com.lorrilix.core.networking.search.request.SearchFilter
import com.lorrilix.core.networking.search.request.SearchRequest
import com.lorrilix.core.networking.search.response.CategoryResponse
import com.lorrilix.core.networking.search.response.results.ProductSearchResult
import com.lorrilix.core.networking.search.response.results.SearchResult
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider
import java.util.Locale

abstract class BaseSearchViewModel(
    private val allowAddingToCart: Boolean, private val minQueryCharsLength: Int,
) : ViewModel() {

    /**
     * Read once from a boolean resource when the view model is created.
     */
    protected val allowWeightProductSearch: Boolean = ContextProvider.getContext().getResources().getBoolean(
        R.bool.sc_prefs_weight_products_search_allow
    )

    /**
     * Bound to the main looper, so work posted here runs on the UI thread, where LiveData setValue
     * is allowed.
     */
    protected val searchHandler: Handler = Handler(Looper.getMainLooper())
    protected val mutableCategories = MutableLiveData<Resource<List<Category>>>()
    protected val mutableCategoryItems = MutableLiveData<Resource<List<UIProduct>?>>()
    protected val mutableSearchQuery = MutableLiveData<String>()

    /**
     * An empty query counts as nothing missing. For example, with minQueryCharsLength 3, "" gives
     * 0, "ab" gives 1, and "abc" or longer gives 0.
     */
    val missingSearchQueryChars: LiveData<Int> = mutableSearchQuery.map { searchQuery: String ->
        if ((searchQuery.length == 0) || (searchQuery.length >= minQueryCharsLength)) 0
        else (minQueryCharsLength - searchQuery.length)
    }

    val category: LiveData<Resource<List<UIProduct>?>>
        get() = this.mutableCategoryItems

    abstract val categoriesFilter: List<SearchFilter>

    abstract fun startSearching(withDelay: Boolean)

    abstract fun cancelSearching()

    /**
     * The query is lowercased in the default locale and then trimmed before the length check, so "
     * Milk " becomes "milk" and surrounding spaces never count toward the minimum.
     */
    fun setQuery(query: String) {
        val normalizedQuery = query
            .lowercase(Locale.getDefault())
            .trim()

        mutableSearchQuery.setValue(normalizedQuery)

        if (normalizedQuery.length < minQueryCharsLength) {
            // Any query shorter than the minimum, including an empty one, cancels instead of
            // searching, and a long enough query starts a search with withDelay set to true.
            cancelSearching()
        } else {
            startSearching(true)
        }
    }

    fun loadCategories() {
        // Loading is published before the site check, so observers see a loading state even when
        // an error follows at once.
        mutableCategories.value = (Resource.loading(emptyList()))

        val siteId = SiteRepositoryProvider.getRepository().detectedSiteId
        if (siteId == null) {
            mutableCategories.value = (Resource.error(
                ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                emptyList()
            ))
            return
        }

        val repository = SearchRepository.instance
        repository.cancelLastCategorySearch()
        // The query string is empty and only filters are sent. associate keeps the last value when
        // two filters share a key.
        repository.searchForCategories(SearchRequest("", siteId, categoriesFilter.associate { it.key to it.value}),
            object : SearchRepository.CategoriesCallback {
                override fun onResponseLoad(listResource: Resource<List<CategoryResponse>>) {
                    if (listResource.status == ResourceStatus.SUCCESS) {

                        val list: List<CategoryResponse> = listResource.value ?: emptyList()

                        if (list.isEmpty()) {
                            mutableCategories.setValue(Resource.success(emptyList()))
                        } else {
                            mutableCategories.setValue(Resource.success(list
                                .filter{ it.id != null }
                                .map { response : CategoryResponse ->
                                    Category(
                                            response.id ?: "",
                                            response.name,
                                            computeCategoryProductsList(response.getItems()),
                                            allowAddingToCart,
                                            true
                                        )
                                    }
                            ))
                        }
                    } else {
                        mutableCategories.setValue(Resource.error(
                            listResource.error ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                            emptyList()
                        ))
                    }
                }
            })
    }

    fun loadCategory(category: Category) {
        // Without a detected site id, this returns without publishing anything to
        // mutableCategoryItems.
        val siteId = SiteRepositoryProvider.getRepository().detectedSiteId ?: return

        val repository = SearchRepository.instance
        repository.searchForQuery(
            SearchRequest("", siteId, getCategoryFilter(category.id).associate { it.key to it.value }),
            object : SearchRepository.SearchCallback {
                override fun onResponseLoad(listResource: Resource<List<SearchResult>>) {
                    if (listResource.status == ResourceStatus.SUCCESS) {
                        val list: List<SearchResult> = listResource.value ?: emptyList()

                        if (list.isEmpty()) {
                            mutableCategoryItems.setValue(Resource.success(emptyList()))
                        } else {
                            // Items the category already holds come first, and distinctBy keeps
                            // the first entry per productId. For example, existing A and B plus
                            // fetched B and C give A, B and C, with B taken from the category. An
                            // empty response publishes an empty list instead.
                            mutableCategoryItems.setValue(Resource.success((category.items + computeCategoryProductsList(list)).distinctBy { it.productId }))
                        }
                    } else {
                        mutableCategoryItems.setValue(
                            Resource.error(
                                listResource.error ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                                emptyList()
                            ))
                    }
                }
            })
    }

    /**
     * Works on a copy, so categoriesFilter itself is never changed by adding the category filter.
     */
    private fun getCategoryFilter(categoryId: String): List<SearchFilter> {
        return categoriesFilter.toMutableList().apply {
            add(SearchFilter.Category(categoryId))
        }
    }

    fun computeCategoryProductsList(searchResults: List<SearchResult>): MutableList<UIProduct> {
        val productList: MutableList<UIProduct> = mutableListOf()

        for (result in searchResults) {
            // Results that are not ProductSearchResult are skipped, and the order of the remaining
            // results is kept.
            val productResult = result as? ProductSearchResult ?: continue
            productList.add(ProductDetail(productResult))
        }

        return productList
    }
}
