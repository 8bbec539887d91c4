package com.lorrilix.core.shopping_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import at.quaratro.common.databinding.ScFragmentScannerShoppingListBinding
import com.lorrilix.core.search.EdgeInsets
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

class ScannerShoppingListFragment : Fragment(), ShoppingListUiElementAdapter.ShoppingListItemActionListener {

    interface ExpandShoppingListHandler{
        fun expandShoppingList(immediatelyStartSearch: Boolean): Boolean
    }

    companion object {
        const val TAG = "ScannerShoppingListFragment"

        fun getPreferredBottomPadding(context: Context): Int {
            // For example, 150 dp is 300 px on a screen with density 2.0.
            return ConverterUtils.convertDpToPx(150, context)
        }
    }

    private val viewModel by viewModels<ShoppingListViewModel>()

    var contentInset = EdgeInsets()

    private var binding by viewLifecycleValues<ScFragmentScannerShoppingListBinding>()

    private val adapter by lazy {
        ShoppingListUiElementAdapter(ShoppingListUiMode.Scanner, this)
    }

    val rootView: ConstraintLayout
        get() = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        binding = ScFragmentScannerShoppingListBinding.inflate(inflater, container, false)

        binding.emptyListPlaceholder.addView(
            ShoppingListEmptyViewFactoryProvider.factory.createEmptyView(
                requireContext(),
                ShoppingListEmptyViewsFactory.EmptyViewType.EmptyList
            ),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the current title at once, before the collector first runs.
        binding.shoppingListName.setText(viewModel.activeShoppingList.value.title)

        binding.itemsRecyclerView.adapter = adapter
        binding.itemsRecyclerView.setHasFixedSize(true)
        (binding.itemsRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false;

        binding.closeButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
        binding.closeButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The host activity must implement ShoppingListHeaderTouchListener, or this cast throws.
        binding.header.setOnTouchListener(requireActivity() as ShoppingListHeaderTouchListener)
        binding.header.setOnClickListener {
            val activity = requireActivity()
            if(activity is ExpandShoppingListHandler){
                // The header only expands the list, while the placeholder also starts the search.
                activity.expandShoppingList(false)
            }
        }
        binding.emptyListPlaceholder.setOnClickListener {
            val activity = requireActivity()
            if (activity is ExpandShoppingListHandler) {
                activity.expandShoppingList(true)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.activeShoppingList.collect { list ->
                binding.shoppingListName.setText(list.title)

                val items = list.items

                setEmptyPlaceholderState(list.items.isEmpty())

                // Runs after the diff is committed, so currentList and the layout positions
                // already reflect the new items before the lookup below.
                adapter.submitList(items) {

                    // Only the most recently changed item is considered; the list is scrolled only
                    // when its cart quantity was just increased.
                    val newestItem = items.maxByOrNull { it.checkState.date }

                    if (newestItem != null && newestItem.checkState is CheckState.MarkedForCheck) {
                        if (newestItem.checkState.changeReason == CheckStateChangeReason.CART_QUANTITY_INCREASE) {

                            val index = adapter.currentList.indexOfFirst { listItem ->
                                listItem.uniqueId == newestItem.uniqueId
                            }

                            // An item outside the laid-out area has no view, so it is treated as
                            // not visible and scrolled to.
                            val itemView = (binding.itemsRecyclerView.layoutManager?.findViewByPosition(index))

                            val itemViewVisible = if (itemView != null) {
                                // With these arguments the view counts as visible only when it is
                                // completely on screen.
                                binding.itemsRecyclerView.layoutManager?.isViewPartiallyVisible(
                                    itemView,
                                    true,
                                    false
                                )
                            } else false

                            // Compared with false because a missing layout manager yields null,
                            // which skips the scroll.
                            if (itemViewVisible == false) {
                                binding.itemsRecyclerView.smoothScrollToPosition(index)
                            }
                        }
                    }
                }
            }
        }
        // Padding is recomputed on every insets dispatch, so a new contentInset takes effect on
        // the next one.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            binding.itemsRecyclerView.setPadding(
                contentInset.start,
                contentInset.top,
                contentInset.end,
                insets.topInset(resources) + contentInset.bottom
            )

            insets
        }
    }

    private fun setEmptyPlaceholderState(visibleState: Boolean) {
        val currentVisibleState = binding.emptyListPlaceholder.visibility == View.VISIBLE

        // Each emission calls this, so leaving early keeps the fade from restarting when the state
        // is unchanged.
        if (currentVisibleState == visibleState) {
            return
        }

        if (visibleState) {
            CommonAnimator(300)
                .showViews(binding.emptyListPlaceholder)
                .hideViews(binding.itemsRecyclerView)
                .start()
        } else {
            CommonAnimator(300)
                .hideViews(binding.emptyListPlaceholder)
                .showViews(binding.itemsRecyclerView)
                .start()
        }
    }

    override fun onItemCheckStateChange(item: ShoppingListItem, isChecked: Boolean) {
        viewModel.updateItemCheckState(item, isChecked)
    }

    override fun onItemQuantityChange(item: ShoppingListItem, quantity: String?) {
        viewModel.updateItemQuantity(item, quantity)
    }

    override fun onDeleteCheckedItemsClick() {
        // no op
    }

    override fun onAllItemsCheckedPlacedholderClick() {
        val activity = requireActivity()
        if (activity is ExpandShoppingListHandler) {
            activity.expandShoppingList(true)
        }
    }

    /**
     * Does not reapply padding itself; see the insets listener.
     */
    fun setContentInset(contentInset: EdgeInsets){
        this.contentInset = contentInset
    }
}
