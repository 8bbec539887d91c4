/*
 * Defines how an empty-state view is created for either of the two EmptyViewType cases, EmptyList
 * and CompleteList.
 */
package com.lorrilix.core.shopping_list

import android.content.Context
import android.view.View

interface ShoppingListEmptyViewsFactory {

    fun createEmptyView(context: Context, emptyViewType: EmptyViewType): View

    sealed class EmptyViewType() {
        object EmptyList : EmptyViewType()
        object CompleteList : EmptyViewType()
    }
}
