/*
 * Shows a user's receipts as a paged, pull-to-refresh list. onCreate collects the view model's
 * paging state and passes the receipts and a trailing loading or error row to the adapter. It also
 * drives the refresh spinner and fades an empty or error placeholder in and out. A scroll listener
 * asks the view model for the next page near the list's end. Tapping a receipt opens its PDF or
 * explains in a bottom sheet why no digital receipt can be shown. The binding must be inflated
 * before the insets and toolbar are set up, because both read its views.
 */
package com.lorrilix.core.receipts

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.databinding.ScActivityReceiptsListBinding
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.receipts.details.DigitalReceiptUnavailableBottomSheetFragment
import com.lorrilix.core.receipts.pdf.ReceiptPdfActivity
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

open class ReceiptListActivity : LorrilixBaseActivity() {

    private val viewModel: ReceiptListViewModel by viewModels()

    lateinit var adapter: ReceiptsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    lateinit var binding: ScActivityReceiptsListBinding

    /**
     * Builds a new view on each call, because the empty container is cleared and refilled on every
     * empty state.
     */
    val createEmptyView: () -> View = {
        ReceiptListEmptyViewFactoryProvider.factory.createEmptyView(this@ReceiptListActivity, ReceiptListEmptyViewFactory.EmptyViewType.EmptyList)
    }

    val createErrorView: (resourceError: ResourceError) -> View = { resourceError ->
        ReceiptListEmptyViewFactoryProvider.factory.createEmptyView(this@ReceiptListActivity, ReceiptListEmptyViewFactory.EmptyViewType.Error(resourceError))
    }

    private fun showBottomSheet(receiptState: DigitalReceiptUnavailableBottomSheetFragment.Companion.ReceiptState) {
        val bottomSheet = DigitalReceiptUnavailableBottomSheetFragment.newInstance(receiptState)
        bottomSheet.show(supportFragmentManager, "DigitalReceiptUnavailableBottomSheetFragment")
    }

    /**
     * Only Ready receipts open the PDF screen, keyed by transaction id and date. NoDigitalReceipt
     * gets its own sheet, and every other state falls back to the not-ready sheet.
     */
    fun onReceiptClick(receipt: ReceiptRepository.ReceiptsPage.Receipt) {
        when(receipt.state) {
            ReceiptRepository.ReceiptsPage.Receipt.State.Ready -> startActivity(ReceiptPdfActivity.createIntent(this@ReceiptListActivity, receipt.transactionId, receipt.date))
            ReceiptRepository.ReceiptsPage.Receipt.State.NoDigitalReceipt -> showBottomSheet(DigitalReceiptUnavailableBottomSheetFragment.Companion.ReceiptState.NoDigitalReceipt)
            else -> showBottomSheet(DigitalReceiptUnavailableBottomSheetFragment.Companion.ReceiptState.DigitalReceiptNotReady)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivityReceiptsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout then draws behind the system bars, so setupInsets has to supply the toolbar
        // margin and list padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setupInsets()
        setupToolbar()

        binding.arSwipeRefreshLyt.setOnRefreshListener {
            viewModel.refreshReceipts()
        }

        layoutManager = LinearLayoutManager(this)
        binding.arReceiptRv.layoutManager = layoutManager
        binding.arReceiptRv.addItemDecoration(VerticalSpaceItemDecoration(resources.getDimensionPixelSize(at.quaratro.common.R.dimen.sc_list_divider_space)))

        // Requests the next page once the end of the list is reached while scrolling down
        binding.arReceiptRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging, so scrolling back up never requests a
                // page.
                if(dy>0) {
                    val visibleItemCount = layoutManager.childCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    // For example, 5 attached children with the first visible at position 15 and
                    // 20 adapter items gives 20 >= 20, so the next page is requested.
                    if (visibleItemCount + pastVisibleItems >= adapter.itemCount) {
                        viewModel.loadNextPageIfNeeded()
                    }
                }
            }
        })

        adapter = ReceiptsAdapter(::onReceiptClick)
        binding.arReceiptRv.adapter = adapter

        // collectLatest drops work still pending for an older state when a newer one arrives.
        lifecycleScope.launchWhenCreated {
            viewModel.state.filterNotNull().collectLatest { pageState ->
                val receipts = pageState.receipts
                // The trailing row is Error only for a Loaded state with a next-page error, none
                // for a clean Loaded state, and Loading while a load is running.
                adapter.setReceipts(receipts, when(pageState) {
                    is ReceiptListViewModel.ReceiptsPagingState.Loaded -> {
                        pageState.nextPageLoadError?.let { ReceiptsAdapter.TailingElement.Error(it) }
                    }
                    is ReceiptListViewModel.ReceiptsPagingState.Loading -> ReceiptsAdapter.TailingElement.Loading
                }) {
                    // Nested scrolling is switched off while the scroll to the top is started and
                    // switched back on right after.
                    binding.arReceiptRv.isNestedScrollingEnabled = false

                    if (pageState is ReceiptListViewModel.ReceiptsPagingState.Loaded && pageState.scrollToTop) {
                        binding.arReceiptRv.smoothScrollToPosition(0)
                    }

                    binding.arReceiptRv.isNestedScrollingEnabled = true
                }
                // The spinner shows only for a Loading state marked as refreshing, so loading the
                // next page leaves it hidden.
                binding.arSwipeRefreshLyt.isRefreshing = pageState is ReceiptListViewModel.ReceiptsPagingState.Loading && pageState.isRefreshing

                val isEmpty = receipts.isEmpty()
                // The placeholder is rebuilt only for an empty list. Otherwise the old one stays
                // in place and is just faded out below.
                if(isEmpty) {
                    binding.emptyViewContainer.removeAllViews()
                    // An error view appears only for a Loaded state carrying an error, so an empty
                    // Loading state shows the plain empty view.
                    val pageLoadError = (pageState as? ReceiptListViewModel.ReceiptsPagingState.Loaded)?.nextPageLoadError
                    pageLoadError?.let {
                        binding.emptyViewContainer.addView(createErrorView(it))
                    } ?: run {
                        binding.emptyViewContainer.addView(createEmptyView())
                    }
                }
                // Only the alpha changes, so the placeholder keeps its place in the layout even
                // while invisible.
                AdditiveAnimator.animate(binding.emptyViewContainer)
                    .alpha(if(isEmpty) 1F else 0F)
                    .start()
            }
        }
    }

    private fun setupInsets() {
        // Pushes the toolbar below the status area and pads the list bottom by the system bar
        // height, so the last receipt can scroll clear of the navigation bar. Returning CONSUMED
        // stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            (binding.arToolbar.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = insets.topInset(resources)
                binding.arToolbar.layoutParams = it
            }
            binding.arReceiptRv.setPadding(
                binding.arReceiptRv.paddingLeft,
                binding.arReceiptRv.paddingTop,
                binding.arReceiptRv.paddingRight,
                insets.getSystemBars().bottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from the PDF screen counts as another view.
        Track.screenView(TrackingEvent.ScreenView.Invoices)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow behave exactly like the back button.
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.arToolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.arToolbar)
    }

    private class VerticalSpaceItemDecoration(private val spaceHeightPx: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom offset is set, so each item, including the last, gets the gap below
            // it and none above.
            outRect.bottom = spaceHeightPx
        }
    }
}
