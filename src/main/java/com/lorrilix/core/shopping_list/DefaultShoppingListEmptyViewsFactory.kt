/*
 * Builds the placeholder view shown when a shopping list has nothing to display. Each call creates
 * a new EmptyContentView and binds it with a title, a subtitle and an image chosen by the
 * requested type. The texts come from string resources.
 */
package com.lorrilix.core.shopping_list

import android.content.Context
import android.view.View

import at.quaratro.common.R

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView

class DefaultShoppingListEmptyViewsFactory() : ShoppingListEmptyViewsFactory {
    override fun createEmptyView(context: Context, type: ShoppingListEmptyViewsFactory.EmptyViewType): View {
        // The when is used as a value and has no else branch, so each EmptyViewType must have its
        // own branch here.
        return when (type) {
            ShoppingListEmptyViewsFactory.EmptyViewType.EmptyList -> EmptyContentView(context).apply {
                bind(
                    title = context.getString(R.string.sc_shopping_list_empty_title),
                    subtitle = context.getString(R.string.sc_shopping_list_empty_subtitle),
                    drawable = context.getLorrilixImage(LorrilixImage.SHOPPING_LIST_EMPTY)
                )
            }
            // The all-done case uses its own texts and shows the unchecked-item placeholder image,
            // not the empty-list image.
            ShoppingListEmptyViewsFactory.EmptyViewType.CompleteList -> EmptyContentView(context).apply {
                bind(
                    title = context.getString(R.string.sc_shopping_list_all_done_title),
                    subtitle = context.getString(R.string.sc_shopping_list_all_done_message),
                    drawable = context.getLorrilixImage(LorrilixImage.SHOPPING_LIST_UNCHECKED_PLACEHOLDER)
                )
            }
        }
    }
}
