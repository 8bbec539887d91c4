/*
 * Runs a shopping-list search screen and publishes its entries through searchData. Text input
 * appears at once as a freetext entry. After a 200 ms pause a search request is sent, and its
 * items, a no-results or error status, or a delayed loading entry replace the list. New input or
 * an item addition cancels the in-flight call, the loading timer and pending debounced posts, so
 * only the latest input changes the list. Adding an entry replaces the list with a single
 * added-item entry.
 */
package com.lorrilix.core.shopping_list.search

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.networking.search.request.ShoppingListSearchRequest
import com.lorrilix.core.networking.search.response.ShoppingListSearchResponse
import com.lorrilix.core.shopping_list.ShoppingListAddable
import com.lorrilix.core.shopping_list.ShoppingListItem
import com.lorrilix.core.shopping_list.ShoppingListQuantifier
import com.lorrilix.core.shopping_list.ShoppingListRepository
import com.lorrilix.core.shopping_list.ShoppingListRepositoryProvider
import com.lorrilix.core.shopping_list.ShoppingListSearchResultItem
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.timer.LifecycleAwareTimer

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import retrofit2.Call

class ShoppingListSearchViewModel : ViewModel() {

    /**
     * The list the UI renders; each update assigns a whole new list rather than changing entries
     * in place.
     */
    private val mutableSearchData = MutableStateFlow<List<ShoppingListSearchData>>(emptyList())

    val searchData: StateFlow<List<ShoppingListSearchData>> = mutableSearchData

    /**
     * Posts to this main-looper handler run on the main thread, and
     * removeCallbacksAndMessages(null) drops every pending debounced search.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var lastSearchCall: Call<ShoppingListSearchResponse>? = null
    private var loadingTimer: LifecycleAwareTimer? = null

    /**
     * Trimmed input of the last request sent, quantity included; reset to empty on blank input so
     * the same text typed again is searched anew.
     */
    private var trimmedLastSearchTerm = ""

    /**
     * Read from the provider on every access rather than held, so the provider's current
     * repository is used.
     */
    private val repository: ShoppingListRepository
        get() = ShoppingListRepositoryProvider.repository

    fun loadResultsForTextInput(text: String) {
        // Cancel all pending work first so a slower earlier request or timer cannot overwrite the
        // list for this newer input.
        lastSearchCall?.cancel()
        loadingTimer?.cancelTimer()
        handler.removeCallbacksAndMessages(null)
        if (text.isBlank()) {
            mutableSearchData.value = emptyList()
            trimmedLastSearchTerm = ""
            return
        }
        // Keeps earlier results and status while typing but drops Loading, ItemAdded and the old
        // Freetext; e.g. [Freetext("mi"), Result(a), Loading] becomes [Freetext("mil"), Result(a)]
        // for input "mil".
        val resultsOnly = searchData.value.filter {
            it is ShoppingListSearchData.Result || it is ShoppingListSearchData.Status
        }
        mutableSearchData.value = listOf(ShoppingListSearchData.Freetext(text)) + resultsOnly
        // Debounce the search request while the user is typing
        handler.postDelayed({
            loadSearchResultsForText(text)
        }, 200L)
    }

    private fun loadSearchResultsForText(text: String) {
        val quantifiedText = ShoppingListQuantifier.quantifyText(text)
        val quantity = quantifiedText.quantity
        val textWithoutQuantity = quantifiedText.textWithoutQuantity.trim()
        // The whole trimmed text, quantity included, is compared, so edits that change only the
        // quantity send a new request and the results get the new quantity.
        if (text.trim() == trimmedLastSearchTerm || textWithoutQuantity.isBlank()) return
        // Only show the loading entry if the request takes longer than the delay
        loadingTimer = LifecycleAwareTimer {
            // The contains check keeps at most one Loading entry, appended at the end.
            if (!searchData.value.contains(ShoppingListSearchData.Loading)) {
                mutableSearchData.value = searchData.value + ShoppingListSearchData.Loading
            }
        }
        loadingTimer?.startTimer(200L)
        // Recorded before the response arrives, so a duplicate input reaching this method while
        // the call is in flight is skipped.
        trimmedLastSearchTerm = text.trim()
        lastSearchCall?.cancel()
        // The request carries only the text without quantity; the quantity stays from the input
        // and is attached to each result below.
        lastSearchCall = APICallerProvider.apiCaller.searchRestService
            .loadShoppingListSearchResults(ShoppingListSearchRequest(textWithoutQuantity))
            .apply {
                enqueue(object : APICallback<ShoppingListSearchResponse>() {
                    // The list is rebuilt from the captured input text, so earlier results and any
                    // Loading entry disappear.
                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        loadingTimer?.cancelTimer()
                        mutableSearchData.value = listOf(
                            ShoppingListSearchData.Freetext(text),
                            ShoppingListSearchData.Status(
                                ShoppingListSearchStatusType.Error(resourceError.getMessage())
                            )
                        )
                    }

                    override fun onSuccess(httpCode: Int, response: ShoppingListSearchResponse) {
                        loadingTimer?.cancelTimer()
                        // Every result gets the quantity parsed from this input, not one from the
                        // response.
                        val results = response.items.map { ShoppingListSearchData.Result(it.toResultItem(quantity)) }
                        if (results.isEmpty()) {
                            mutableSearchData.value = listOf(
                                ShoppingListSearchData.Freetext(text),
                                ShoppingListSearchData.Status(ShoppingListSearchStatusType.NoResults)
                            )
                        } else {
                            mutableSearchData.value = listOf(ShoppingListSearchData.Freetext(text)) + results
                        }
                    }
                })
            }
    }

    /**
     * Cancels pending search work so a late response or timer cannot replace the ItemAdded entry
     * published after the add.
     */
    fun addItemToActiveShoppingList(data: ShoppingListSearchData) {
        lastSearchCall?.cancel()
        loadingTimer?.cancelTimer()
        handler.removeCallbacksAndMessages(null)
        viewModelScope.launch {
            val repository = repository
            // Result entries add their item directly; Freetext is split into title and quantity;
            // Loading, Status and ItemAdded entries return early and leave the list unchanged.
            val addable: ShoppingListAddable = when (data) {
                is ShoppingListSearchData.Result -> data.item
                is ShoppingListSearchData.Freetext -> {
                    val quantifiedText = ShoppingListQuantifier.quantifyText(data.text)
                    object : ShoppingListAddable {
                        override val titleForShoppingList: String = quantifiedText.textWithoutQuantity
                        override val subtitleForShoppingList: String? = null
                        override val productNumberForShoppingList: String? = null
                        override val quantityForShoppingList: String? = quantifiedText.quantity
                        override val mainImageForShoppingList: ImageUris? = null
                    }
                }
                else -> return@launch
            }
            val itemForListAddition = repository.addItemToActiveList(addable)
            // Once the add finishes, the list holds only the added item.
            mutableSearchData.value = listOf(ShoppingListSearchData.ItemAdded(itemForListAddition))
        }
    }

    fun updateItemQuantity(item: ShoppingListItem, quantity: String?) {
        repository.updateItemQuantity(item, quantity)
    }

    /**
     * Entry kinds of searchData; Loading is a single object, so the timer's contains check matches
     * it.
     */
    sealed class ShoppingListSearchData {

        data class Freetext(val text: String): ShoppingListSearchData()
        data class Result(val item: ShoppingListSearchResultItem): ShoppingListSearchData()
        data class ItemAdded(val item: ShoppingListItem): ShoppingListSearchData()
        data class Status(val type: ShoppingListSearchStatusType): ShoppingListSearchData()
        object Loading: ShoppingListSearchData()
    }

    /**
     * Status shown in place of results: NoResults for an empty successful response, Error with the
     * message from the failed call.
     */
    sealed class ShoppingListSearchStatusType {

        object NoResults: ShoppingListSearchStatusType()
        data class Error(val message: String): ShoppingListSearchStatusType()
    }
}
