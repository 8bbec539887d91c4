/*
 * Custom layout that shows shopping lists in a RecyclerView next to an add-list button, with the
 * caller supplying the lists and click handlers.
 */
package com.lorrilix.core.shopping_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutShoppingListSwitcherBinding
import com.lorrilix.util.image.LorrilixImage

class ShoppingListSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutShoppingListSwitcherBinding.inflate(LayoutInflater.from(context), this)
    private var adapter: ShoppingListAdapter? = null

    init {
        // This skips the icon setup in the layout editor preview.
        if (!isInEditMode) {
            binding.addListButton.setIcon(LorrilixImage.SHOPPING_LIST_ADD_LIST)
        }
    }

    fun submitShoppingLists(shoppingLists: List<ShoppingList>, actionCallback: ShoppingListAdapter.ActionCallback) {
        // The adapter is built only on the first submission, so the actionCallback passed on later
        // calls is ignored.
        if (adapter == null) {
            adapter = ShoppingListAdapter(actionCallback)
            binding.listsRecyclerView.adapter = adapter
        }
        adapter!!.submitList(shoppingLists)
    }

    /**
     * Each call replaces the previous click listener, so only the most recent callback runs.
     */
    fun setAddListButtonCallback(callback: () -> Unit) {
        binding.addListButton.setOnClickListener { callback() }
    }
}
