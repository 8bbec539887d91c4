/*
 * Pages receipts from the repository into a StateFlow, first publishing cached receipts and then
 * refreshing page 0. Refresh and paging share loadPageIfNeeded, which emits Loading, fetches one
 * page, then replaces or appends the list and records the next page and server total. Each refresh
 * bumps a generation counter so older in-flight loads drop their results.
 */
package com.lorrilix.core.receipts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

public class ReceiptListViewModel : ViewModel() {

    /**
     * Null until a page load succeeds; afterwards holds the next page number and the server total.
     */
    private var nextPageInfo: NextPageInfo? = null
    private val _state = MutableStateFlow<ReceiptsPagingState?>(null)
    public val state: StateFlow<ReceiptsPagingState?> = _state.asStateFlow()

    private val repository = ReceiptRepositoryProvider.repository
    private var hasMoreReceiptsToLoad = true
    private var loadGeneration = 0

    init {
        viewModelScope.launch {
            val cachedReceipts = getCachedReceipts()
            _state.emit(ReceiptsPagingState.Loaded(cachedReceipts))
            refreshReceipts()
        }
    }

    public fun refreshReceipts() {
        loadPageIfNeeded(0u, reloadFirstPage = true)
    }

    public fun loadNextPageIfNeeded() {
        // Ignores scroll-triggered calls while any load is in flight or once the server total has
        // been reached.
        if (_state.value is ReceiptsPagingState.Loading) return
        if (!hasMoreReceiptsToLoad) return
        // With no page loaded yet, page 0 is fetched as a refresh so it replaces rather than
        // appends.
        val nextPageToLoad = nextPageInfo?.nextPageToLoad ?: 0u
        loadPageIfNeeded(nextPageToLoad, nextPageToLoad == 0u)
    }

    private fun loadPageIfNeeded(pageNumber: UInt, reloadFirstPage: Boolean) {
        // Calls made before init publishes the cached list find a null state and do nothing.
        val currentState = _state.value ?: return
        if (reloadFirstPage) loadGeneration++
        val generation = loadGeneration
        viewModelScope.launch {
            _state.emit(ReceiptsPagingState.Loading(currentState.receipts, reloadFirstPage))
            val page = getReceiptsPage(pageNumber)
            // A later refresh superseded this load.
            if (generation != loadGeneration) return@launch
            if (page is ReceiptRepository.ReceiptsPage.Success) {
                val receipts = if (reloadFirstPage) {
                    page.receipts
                } else currentState.receipts + page.receipts
                // E.g. 20 receipts held and a total of 45 keeps paging on; 45 of 45 stops it.
                hasMoreReceiptsToLoad = receipts.count().toUInt() < page.overallAvailableReceiptsCount
                val totalNumResults = nextPageInfo?.totalNumResults
                // The total changed on the server side, so the loaded pages are stale
                if (!reloadFirstPage && totalNumResults != null && totalNumResults != page.overallAvailableReceiptsCount) {
                    // E.g. 45 recorded earlier but 46 reported now, so the list restarts from page
                    // 0 instead of appending.
                    refreshReceipts()
                    return@launch
                }
                nextPageInfo = NextPageInfo(pageNumber + 1u, page.overallAvailableReceiptsCount)
                _state.emit(ReceiptsPagingState.Loaded(receipts, scrollToTop = reloadFirstPage))
            } else if (page is ReceiptRepository.ReceiptsPage.Error) {
                // Keeps the shown receipts and leaves nextPageInfo unchanged, so the next call
                // retries the same page.
                _state.emit(ReceiptsPagingState.Loaded(currentState.receipts, nextPageLoadError = page.error))
            }
        }
    }

    private suspend fun getCachedReceipts() =
        repository.getCachedReceipts()

    private suspend fun getReceiptsPage(pageNumber: UInt) =
        repository.getReceiptsPage(pageNumber)

    private data class NextPageInfo(
        val nextPageToLoad: UInt,
        val totalNumResults: UInt
    )

    public sealed interface ReceiptsPagingState {
        public val receipts: List<ReceiptRepository.ReceiptsPage.Receipt>

        public data class Loading(
            override val receipts: List<ReceiptRepository.ReceiptsPage.Receipt>,
            public val isRefreshing: Boolean
        ) : ReceiptsPagingState

        public data class Loaded(
            override val receipts: List<ReceiptRepository.ReceiptsPage.Receipt>,
            val scrollToTop: Boolean = false,
            val nextPageLoadError: ResourceError? = null
        ) : ReceiptsPagingState
    }
}
