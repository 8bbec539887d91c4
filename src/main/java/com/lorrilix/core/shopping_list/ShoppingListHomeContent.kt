/*
 * Builds the home-screen card for the active shopping list and keeps it in step with the
 * presenter. init must run before getView, because init creates the lateinit binding. init then
 * sets fixed images and starts a coroutine in the activity's lifecycle scope that rewrites the
 * title and subtitle for each emitted list. It also makes the card open the shopping list screen.
 */
package com.lorrilix.core.shopping_list

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.setPadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutHomeSimpleContentBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.home.content.HomeContent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShoppingListHomeContent(private val presenter: Presenter) : HomeContent() {

    /**
     * Supplies the list to show; being a StateFlow, it hands its current value to a new collector
     * at once, so the card fills in as soon as collection starts.
     */
    interface Presenter {
        val activeShoppingList: StateFlow<ShoppingList>
    }

    private lateinit var binding: ScLayoutHomeSimpleContentBinding
    override fun getView(): View = binding.root

    override fun init(activity: FragmentActivity) {
        binding = ScLayoutHomeSimpleContentBinding.inflate(LayoutInflater.from(activity))
        binding.root.setPadding(binding.root.context.resources.getDimensionPixelSize(R.dimen.sc_default_margin))
        binding.homeItemImage.setLorrilixImage(LorrilixImage.SHOPPING_LIST)
        binding.homeItemActionButton.setLorrilixImage(LorrilixImage.SHOPPING_LIST_OPEN)

        activity.lifecycleScope.launch {
            presenter.activeShoppingList.collectLatest { activeList ->
                if (activeList.id.isBlank()) {
                    return@collectLatest
                }
                binding.homeItemTitle.text = activeList.title
                // Only unchecked items count: three items with one checked gives 2, which selects
                // the plural form and fills in the number.
                val activeListItemsCount = activeList.items.filter { !it.isChecked }.size
                binding.homeItemSubtitle.text = if (activeListItemsCount != 0) {
                    activity.resources.getQuantityString(
                        R.plurals.sc_shopping_list_number_of_items,
                        activeListItemsCount,
                        activeListItemsCount,
                    )
                } else {
                    activity.getString(R.string.sc_shopping_list_number_of_items_empty)
                }
            }
        }
        binding.homeItemCard.setOnClickListener {
            activity.startActivity(IntentProvider.getIntent(IntentProvider.Type.SHOPPING_LIST))
        }
    }
}
