/*
 * Renders a mixed list of shopping-list search entries in a RecyclerView, one row layout for each
 * subtype of ShoppingListSearchData. getItemViewType maps each entry to a view-type constant,
 * onCreateViewHolder inflates the matching binding and holder, and onBindViewHolder passes the
 * entry to that holder's bind. Taps on free-text and result rows, and quantity changes in the
 * just-added row, are reported to the listener. The search bar is passed to the quantity controls.
 * Each list submitted to the ListAdapter is diffed against the previous one with the companion
 * callback.
 */
package com.lorrilix.core.shopping_list.search

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListItemBinding
import at.quaratro.common.databinding.ScLayoutShoppingListSearchLoadingItemBinding
import at.quaratro.common.databinding.ScLayoutShoppingListSearchResultItemBinding
import at.quaratro.common.databinding.ScLayoutShoppingListSearchStatusItemBinding
import com.lorrilix.core.shopping_list.ShoppingListItem
import com.lorrilix.core.shopping_list.ShoppingListQuantifier
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData.Freetext
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData.ItemAdded
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData.Loading
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData.Result
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchData.Status
import com.lorrilix.core.shopping_list.search.ShoppingListSearchViewModel.ShoppingListSearchStatusType
import com.lorrilix.core.shopping_list.showQuantities
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.VibrationUtils

/**
 * Both constructor values are read by the inner view holders: the listener for callbacks and the
 * search bar for the quantity controls.
 */
class ShoppingListSearchAdapter(
    val searchBar: EditText,
    val listener: ShoppingListSearchAdapterListener
) :
    ListAdapter<ShoppingListSearchData, ShoppingListSearchAdapter.ShoppingListSearchViewHolder>(
        shoppingListSearchItemDiffCallback
    ) {

    /**
     * Every subtype needs its own branch here and a matching branch in onCreateViewHolder; an
     * entry of any subtype not listed throws instead of rendering.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Freetext -> FREETEXT_VIEW_TYPE
            is Result -> RESULT_VIEW_TYPE
            is Loading -> LOADING_VIEW_TYPE
            is Status -> STATUS_VIEW_TYPE
            is ItemAdded -> ITEM_ADDED_TYPE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingListSearchViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Free-text rows reuse the search-result layout but get their own holder, which fills
            // it differently.
            FREETEXT_VIEW_TYPE -> {
                val binding =
                    ScLayoutShoppingListSearchResultItemBinding.inflate(inflater, parent, false)
                ShoppingListFreetextViewHolder(binding)
            }
            RESULT_VIEW_TYPE -> {
                val binding =
                    ScLayoutShoppingListSearchResultItemBinding.inflate(inflater, parent, false)
                ShoppingListSearchResultViewHolder(binding)
            }
            LOADING_VIEW_TYPE -> {
                val binding =
                    ScLayoutShoppingListSearchLoadingItemBinding.inflate(inflater, parent, false)
                ShoppingListLoadingViewHolder(binding)
            }
            STATUS_VIEW_TYPE -> {
                val binding =
                    ScLayoutShoppingListSearchStatusItemBinding.inflate(inflater, parent, false)
                binding.imageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_SEARCH_NO_RESULTS)
                ShoppingListStatusViewHolder(binding)
            }
            ITEM_ADDED_TYPE -> {
                val binding = ScLayoutShoppingListItemBinding.inflate(inflater, parent, false)
                ShoppingListSearchItemAddedViewHolder(binding)
            }
            else -> {
                val binding =
                    ScLayoutShoppingListSearchResultItemBinding.inflate(inflater, parent, false)
                ShoppingListSearchResultViewHolder(binding)
            }
        }
    }

    /**
     * The holder was created for this position's view type, so its subtype check in bind passes
     * for the entry found here.
     */
    override fun onBindViewHolder(holder: ShoppingListSearchViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so subclasses can reach the adapter's listener and searchBar.
     */
    abstract inner class ShoppingListSearchViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(data: ShoppingListSearchData)
    }

    inner class ShoppingListStatusViewHolder(private val binding: ScLayoutShoppingListSearchStatusItemBinding) :
        ShoppingListSearchViewHolder(binding.root) {
        override fun bind(data: ShoppingListSearchData) {
            // An entry of another subtype returns early and leaves the recycled views unchanged.
            if (data !is Status) return

            binding.imageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_SEARCH_NO_RESULTS)
            // NoResults shows a fixed string resource, while Error shows the message it carries
            // unchanged.
            when (val type = data.type) {
                is ShoppingListSearchStatusType.NoResults ->
                    binding.messageTextView.text =
                        itemView.resources.getString(R.string.sc_shopping_list_search_no_results)
                is ShoppingListSearchStatusType.Error -> {
                    binding.messageTextView.text = type.message
                }
            }
        }
    }

    inner class ShoppingListSearchItemAddedViewHolder(private val binding: ScLayoutShoppingListItemBinding) :
        ShoppingListSearchViewHolder(binding.root) {
        override fun bind(data: ShoppingListSearchData) {
            if (data !is ItemAdded) return

            val item = data.item

            // The header marks the row as the item that was just added.
            binding.justAddedHeaderTextView.visibility = View.VISIBLE

            binding.titleTextView.text =
                ShoppingListQuantifier.formatText(item.title, item.quantity)
            binding.subtitleTextView.text = item.subtitle
            // A null or blank subtitle hides the view, so the row has no empty line.
            binding.subtitleTextView.visibility =
                if (item.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE

            // Image priority: an image URL loads that product image; with no URL but a product
            // number, a generic product fallback is shown; with neither, the row is treated as
            // free text and gets the placeholder.
            when {
                !item.productImageUrl.isNullOrBlank() -> {
                    binding.imageView.loadProductImage(Uri.parse(item.productImageUrl))
                }
                !item.productNumber.isNullOrBlank() -> {
                    binding.imageView.setImageDrawable(ImageLoader.getProductFallbackDrawable(false))
                }
                else -> {
                    binding.imageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_FREETEXT_ITEM_PLACEHOLDER)
                }
            }

            // The quantity controls receive the item, the listener's quantity callback as a method
            // reference, and the search bar.
            binding.showQuantities(
                item,
                listener::onItemQuantityChanged,
                searchBar
            )
        }
    }

    inner class ShoppingListFreetextViewHolder(private val binding: ScLayoutShoppingListSearchResultItemBinding) :
        ShoppingListSearchViewHolder(binding.root) {
        override fun bind(data: ShoppingListSearchData) {
            if (data !is Freetext) return

            // Only the text is passed here, with no quantity, unlike the result and just-added
            // rows.
            binding.titleTextView.text = ShoppingListQuantifier.formatText(data.text)
            binding.subtitleTextView.visibility = View.GONE
            // Free-text rows show the separator line and hide the subtitle, because free text has
            // no subtitle.
            binding.separatorView.visibility = View.VISIBLE

            binding.imageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_FREETEXT_ITEM_PLACEHOLDER)

            // The click listener is replaced on every bind, so a recycled row reports the entry it
            // currently shows rather than an older one.
            binding.root.setOnClickListener {
                VibrationUtils.confirmVibrate(binding.root.context)
                listener.onItemClicked(data)
            }
        }
    }

    inner class ShoppingListSearchResultViewHolder(private val binding: ScLayoutShoppingListSearchResultItemBinding) :
        ShoppingListSearchViewHolder(binding.root) {
        override fun bind(data: ShoppingListSearchData) {
            if (data !is Result) return

            binding.titleTextView.text =
                ShoppingListQuantifier.formatText(data.item.title, data.item.quantity)
            binding.subtitleTextView.text = data.item.subtitleForShoppingList

            binding.subtitleTextView.visibility =
                if (data.item.subtitleForShoppingList.isNullOrBlank()) View.GONE else View.VISIBLE

            // The thumbnail may be null when the item has no main image; it is passed on as it is.
            binding.imageView.loadProductImage(data.item.mainImage?.thumbnail)

            binding.root.setOnClickListener {
                VibrationUtils.confirmVibrate(binding.root.context)
                listener.onItemClicked(data)
            }
        }
    }

    /**
     * The binding is not kept, because this row shows nothing that depends on the entry.
     */
    inner class ShoppingListLoadingViewHolder(binding: ScLayoutShoppingListSearchLoadingItemBinding) :
        ShoppingListSearchViewHolder(binding.root) {
        override fun bind(data: ShoppingListSearchData) {
            // do nothing
        }
    }

    /**
     * The quantity is passed as a nullable String, exactly as the quantity controls provide it.
     */
    interface ShoppingListSearchAdapterListener {
        fun onItemQuantityChanged(
            shoppingListItem: ShoppingListItem,
            quantity: String?
        )

        fun onItemClicked(data: ShoppingListSearchData)
    }

    companion object {
        /**
         * Each of these values must be returned by getItemViewType and handled in
         * onCreateViewHolder; they need to be distinct but are otherwise arbitrary.
         */
        const val FREETEXT_VIEW_TYPE = 0
        const val RESULT_VIEW_TYPE = 1
        const val LOADING_VIEW_TYPE = 2
        const val STATUS_VIEW_TYPE = 3
        const val ITEM_ADDED_TYPE = 4

        private val shoppingListSearchItemDiffCallback =
            object : DiffUtil.ItemCallback<ShoppingListSearchData>() {

                // Result entries match only if they are fully equal, while any other two entries
                // match when their classes are the same. For example, two Freetext entries with
                // different text count as the same row and update in place, but two Results that
                // differ in any field count as a removal plus an insertion.
                override fun areItemsTheSame(
                    oldItem: ShoppingListSearchData,
                    newItem: ShoppingListSearchData
                ): Boolean {
                    return if (oldItem is Result && newItem is Result) {
                        oldItem == newItem
                    } else {
                        oldItem::class.java == newItem::class.java
                    }
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingListSearchData,
                    newItem: ShoppingListSearchData
                ): Boolean {
                    // Relies on equals of the subtypes. For a pair of Results, this only runs
                    // after areItemsTheSame has already found them equal, so it is then always
                    // true.
                    return oldItem == newItem
                }
            }
    }
}
