/*
 * Declares one method that builds an AddToCartProductLayout for a given Context.
 */
package com.lorrilix.core.search

import android.content.Context
import com.lorrilix.core.views.list_items.AddToCartProductLayout

interface AddToCartSearchItemLayoutFactory {
    fun createCartItemLayout(context: Context):  AddToCartProductLayout
}
