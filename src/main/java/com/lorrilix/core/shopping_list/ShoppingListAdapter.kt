/*
 * Shows shopping lists in a RecyclerView and turns taps into Action objects passed to the caller's
 * ActionCallback. ListAdapter diffs each submitted list with shoppingListDiffCallback, matching
 * rows by id and rebinding them when any field differs. Each row shows the title, an item count
 * and a checkmark for the active list. Tapping a row requests SetActive, and the actions icon
 * opens a popup offering Rename and Delete.
 */
package com.lorrilix.core.shopping_list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListBinding

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.VibrationUtils

class ShoppingListAdapter(
    private val actionCallback: ActionCallback
) : ListAdapter<ShoppingList, ShoppingListAdapter.ShoppingListViewHolder>(shoppingListDiffCallback) {

    init {
        // Stable ids come from getItemId, which lets RecyclerView keep each view matched to its
        // list across updates.
        setHasStableIds(true)
    }

    /**
     * ListAdapter ignores a resubmitted list if it is the same instance, so toList() passes a copy
     * each time. A null list still clears all rows.
     */
    override fun submitList(list: List<ShoppingList>?) {
        // always use new list to always trigger a diff calculation
        super.submitList(list?.toList())
    }

    override fun getItemId(position: Int): Long {
        // The String id's 32-bit hashCode is widened to Long, so a hash of -5 becomes -5L.
        return getItem(position).id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingListViewHolder {
        val binding = ScLayoutShoppingListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShoppingListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShoppingListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each action carries the list that was bound to the row when it was tapped.
     */
    sealed class Action(val shoppingList: ShoppingList) {
        class SetActive(item: ShoppingList) : Action(item)
        class Rename(item: ShoppingList): Action(item)
        class Delete(item: ShoppingList): Action(item)
    }

    interface ActionCallback {
        fun onShoppingListAction(action: Action)
    }

    inner class ShoppingListViewHolder(private val binding: ScLayoutShoppingListBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.actionsImageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_ACTIONS)
        }

        /**
         * Every bind sets all of the row's state because view holders are reused. The listeners
         * capture this shoppingList.
         */
        fun bind(shoppingList: ShoppingList) {
            binding.titleTextView.text = shoppingList.title
            // The plural resource chooses its wording by count. For 3 items, 3 is passed as both
            // the quantity and the format argument. An empty list uses a separate string.
            binding.subtitleTextView.text =
                if (shoppingList.items.isNotEmpty()) itemView.context.resources.getQuantityString(R.plurals.sc_shopping_list_number_of_items, shoppingList.items.size, shoppingList.items.size)
                else itemView.context.getString(R.string.sc_shopping_list_number_of_items_empty)

            if (shoppingList.isActive) {
                binding.checkmarkImageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_CHECKED_ITEM)
                binding.checkmarkImageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, R.color.sc_shopping_list_checkmark))
            } else {
                binding.checkmarkImageView.setLorrilixImage(LorrilixImage.SHOPPING_LIST_UNCHECKED_ITEM)
                // Clearing the tint matters because a reused holder may still carry the tint from
                // an active list.
                binding.checkmarkImageView.imageTintList = null
            }

            binding.root.setOnClickListener {
                VibrationUtils.confirmVibrate(binding.root.context)
                actionCallback.onShoppingListAction(Action.SetActive(shoppingList))
            }

            binding.actionsImageView.setOnClickListener { anchor ->
                val popupMenu = PopupMenu(binding.root.context, anchor).apply {
                    menuInflater.inflate(R.menu.sc_shopping_list_item_actions, menu)
                    // Delete is hidden when only one list exists. The count is read from
                    // currentList when the icon is tapped, not when the row is bound.
                    if (currentList.size == 1) {
                        menu.findItem(R.id.action_delete).isVisible = false
                    }
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.action_rename -> actionCallback.onShoppingListAction(Action.Rename(shoppingList))
                            R.id.action_delete -> actionCallback.onShoppingListAction(Action.Delete(shoppingList))
                        }
                        // Returning true reports every click as handled, including item ids other
                        // than rename and delete.
                        true
                    }
                    // This makes the popup show the menu items' icons.
                    setForceShowIcon(true)
                }
                popupMenu.show()
            }
        }
    }

    companion object {
        private val shoppingListDiffCallback = object : DiffUtil.ItemCallback<ShoppingList>() {
            // Rows match by id. The contents comparison uses data-class equality, so any changed
            // field, including the items, rebinds the row.
            override fun areItemsTheSame(oldItem: ShoppingList, newItem: ShoppingList): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ShoppingList, newItem: ShoppingList): Boolean = oldItem == newItem
        }
    }
}
