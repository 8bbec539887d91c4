/*
 * Turns submitted lists of items into display rows and binds them through three view types, with
 * DiffUtil matching rows by uniqueId. Every list passes through toUiElements on submission, so
 * callers never build separator or placeholder rows themselves. The one piece of mutable state is
 * focusedItemId, changed by item taps and clearFocus. Each change rebinds the affected rows
 * through notifyItemChanged, and bindItem reads it again to show or hide the quantity chips. User
 * actions go out only through ShoppingListItemActionListener; the adapter never changes items
 * itself and waits for the next submitted list.
 */
package com.lorrilix.core.shopping_list

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListItemBinding
import at.quaratro.common.databinding.ScLayoutShoppingListItemCheckedSeparatorBinding
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.VibrationUtils

/**
 * Shows the items of a shopping list: the open items, then (once every item is done) a
 * placeholder, then a separator with the number of checked items and the checked items below it.
 * Submitted lists hold only items, in the repository's order (open first, then checked); the rows
 * in between are added here. In standard mode a tapped item shows its quantity chips and the
 * separator offers to remove the checked items.
 */
class ShoppingListUiElementAdapter internal constructor(
    private val mode: ShoppingListUiMode,
    private val listener: ShoppingListItemActionListener
) : ListAdapter<ShoppingListUiElement, UiElementViewHolder>(uiElementDiffCallback) {

    /**
     * The listener is called synchronously from click handlers. It is expected to update the
     * repository, whose next list then comes back through submitList.
     */
    interface ShoppingListItemActionListener {
        fun onItemCheckStateChange(item: ShoppingListItem, isChecked: Boolean)
        fun onItemQuantityChange(item: ShoppingListItem, quantity: String?)
        fun onDeleteCheckedItemsClick()
        fun onAllItemsCheckedPlacedholderClick()
    }

    /**
     * The item whose quantity chips are open, at most one at a time.
     */
    private var focusedItemId: String? = null

    /**
     * This routes through the two-argument overload, so the row building happens in one place.
     */
    override fun submitList(list: List<ShoppingListUiElement>?) {
        submitList(list, null)
    }

    /**
     * Anything other than a ShoppingListItem is dropped before the rows are rebuilt. Passing
     * currentList back in therefore does not duplicate the separator or the placeholder. A null
     * list clears the adapter.
     */
    override fun submitList(list: List<ShoppingListUiElement>?, commitCallback: Runnable?) {
        super.submitList(list?.let { toUiElements(it.filterIsInstance<ShoppingListItem>()) }, commitCallback)
    }

    /**
     * Closes the quantity chips of the focused item.
     */
    fun clearFocus() {
        // The index is looked up before the id is cleared, since the lookup needs the old id. The
        // rebind then hides the chips.
        val index = currentList.indexOfFirst { it.uniqueId == focusedItemId }
        focusedItemId = null
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Open items keep their relative order and come first. For [A open, B checked, C checked] the
     * result is [A, separator(2), B, C]. For [B checked, C checked] it is [placeholder,
     * separator(2), B, C]. With no checked items there is no separator, and an empty input gives
     * an empty list.
     */
    private fun toUiElements(items: List<ShoppingListItem>): List<ShoppingListUiElement> {
        val checkedItems = items.filter { it.isChecked }
        // This subtraction removes by equality, so every item equal to a checked one is left out
        // of the open part.
        val uncheckedItems = items - checkedItems.toSet()
        val elements = mutableListOf<ShoppingListUiElement>()
        elements.addAll(uncheckedItems)
        if (checkedItems.isNotEmpty()) {
            // The placeholder appears only when there are checked items and none are open; an
            // entirely empty list shows no rows at all.
            if (uncheckedItems.isEmpty()) {
                elements.add(AllItemsCheckedPlaceholder)
            }
            elements.add(CheckedShoppingListItemSeparator(checkedItems.size))
            elements.addAll(checkedItems)
        }
        return elements
    }

    /**
     * The when covers all three element types, so each row maps to exactly one layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ShoppingListItem -> ITEM_VIEW_TYPE
        is CheckedShoppingListItemSeparator -> SEPARATOR_VIEW_TYPE
        is AllItemsCheckedPlaceholder -> PLACEHOLDER_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UiElementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            // Views are created with attachToRoot false; RecyclerView attaches them itself.
            ITEM_VIEW_TYPE -> ScLayoutShoppingListItemBinding.inflate(inflater, parent, false).root
            SEPARATOR_VIEW_TYPE -> ScLayoutShoppingListItemCheckedSeparatorBinding.inflate(inflater, parent, false).root
            else -> FrameLayout(parent.context).apply {
                // The FrameLayout is built in code, so it needs explicit layout params for the
                // empty view to span the row width.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(
                    ShoppingListEmptyViewFactoryProvider.factory.createEmptyView(
                        parent.context,
                        ShoppingListEmptyViewsFactory.EmptyViewType.CompleteList
                    ),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }
        }
        return UiElementViewHolder(view)
    }

    override fun onBindViewHolder(holder: UiElementViewHolder, position: Int) {
        // The binding is re-created from the recycled itemView on every bind, and all listeners
        // are set again so they capture the current element.
        when (val element = getItem(position)) {
            is ShoppingListItem -> bindItem(ScLayoutShoppingListItemBinding.bind(holder.itemView), element)
            is CheckedShoppingListItemSeparator -> bindSeparator(ScLayoutShoppingListItemCheckedSeparatorBinding.bind(holder.itemView), element)
            is AllItemsCheckedPlaceholder -> holder.itemView.setOnClickListener {
                listener.onAllItemsCheckedPlacedholderClick()
            }
        }
    }

    private fun bindItem(binding: ScLayoutShoppingListItemBinding, item: ShoppingListItem) {
        // The header is always hidden in this list.
        binding.justAddedHeaderTextView.visibility = View.GONE
        binding.titleTextView.text = ShoppingListQuantifier.formatText(item.title, item.quantity, item.isChecked)
        binding.subtitleTextView.text = item.subtitle
        binding.subtitleTextView.visibility = if (item.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE

        // Image precedence: a product image URL first, then the product fallback drawable for
        // items with a product number, and otherwise the free-text placeholder.
        when {
            !item.productImageUrl.isNullOrBlank() -> binding.imageView.loadProductImage(Uri.parse(item.productImageUrl))
            !item.productNumber.isNullOrBlank() -> binding.imageView.setImageDrawable(ImageLoader.getProductFallbackDrawable(false))
            else -> binding.imageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_FREETEXT_ITEM_PLACEHOLDER)
        }

        // An item marked for check shows as checked already while its check is pending.
        val showsChecked = item.checkState !is CheckState.Unchecked
        // Both images are set on every bind, since a recycled view may have come from another row.
        binding.checkedImage.setLorrilixImage(LorrilixImage.SHOPPING_LIST_CHECKED_ITEM)
        binding.uncheckedImage.setLorrilixImage(LorrilixImage.SHOPPING_LIST_UNCHECKED_ITEM)
        binding.checkedImage.visibility = if (showsChecked) View.VISIBLE else View.GONE
        binding.uncheckedImage.visibility = if (showsChecked) View.GONE else View.VISIBLE
        binding.checkboxLayout.setOnClickListener {
            VibrationUtils.lightVibrate(it.context)
            // The request is the opposite of what is shown, so tapping a pending check asks to
            // uncheck the item.
            listener.onItemCheckStateChange(item, !showsChecked)
        }

        // Chips show only in standard mode, only for an open item, and only for the focused id;
        // checking a focused item hides them on its next bind.
        if (mode == ShoppingListUiMode.Standard && !item.isChecked && item.id == focusedItemId) {
            binding.showQuantities(item, listener::onItemQuantityChange)
        } else {
            binding.hideQuantities()
        }
        binding.itemLayout.setOnClickListener {
            // In other modes, and for checked items, a tap does nothing.
            if (mode != ShoppingListUiMode.Standard || item.isChecked) return@setOnClickListener
            // The previous index is read before focusedItemId changes. Tapping the focused item
            // again sets the id to null and closes its chips; tapping another item moves the focus
            // and rebinds both rows.
            val previousIndex = currentList.indexOfFirst { element -> element.uniqueId == focusedItemId }
            focusedItemId = if (focusedItemId == item.id) null else item.id
            if (previousIndex != -1) {
                notifyItemChanged(previousIndex)
            }
            notifyItemChanged(currentList.indexOf(item))
        }
    }

    private fun bindSeparator(binding: ScLayoutShoppingListItemCheckedSeparatorBinding, separator: CheckedShoppingListItemSeparator) {
        val context = binding.root.context
        // The count both selects the plural form and fills the format argument, so 1 and 3 can
        // read differently.
        binding.numberOfCheckedItems.text = context.resources.getQuantityString(
            R.plurals.sc_shopping_list_number_of_checked_items,
            separator.numberOfCheckedItems,
            separator.numberOfCheckedItems
        )
        binding.arrow.visibility = View.GONE
        binding.clearButton.setText(R.string.sc_shopping_list_clear_checked_items)
        // Removing checked items is offered only in standard mode.
        binding.clearButton.visibility = if (mode == ShoppingListUiMode.Standard) View.VISIBLE else View.GONE
        binding.clearButton.setOnClickListener {
            listener.onDeleteCheckedItemsClick()
        }
    }

    /**
     * The row shown in place of the open items once every item is checked.
     */
    internal object AllItemsCheckedPlaceholder : ShoppingListUiElement("placeholder")

    companion object {
        private const val ITEM_VIEW_TYPE = 0
        private const val SEPARATOR_VIEW_TYPE = 1
        private const val PLACEHOLDER_VIEW_TYPE = 2

        /**
         * Rows with the same uniqueId are treated as the same row and are animated in place.
         * areContentsTheSame relies on the elements' equals to decide whether a row is rebound.
         */
        private val uiElementDiffCallback = object : DiffUtil.ItemCallback<ShoppingListUiElement>() {
            override fun areItemsTheSame(oldItem: ShoppingListUiElement, newItem: ShoppingListUiElement): Boolean =
                oldItem.uniqueId == newItem.uniqueId

            override fun areContentsTheSame(oldItem: ShoppingListUiElement, newItem: ShoppingListUiElement): Boolean =
                oldItem == newItem
        }
    }
}
