/*
 * Contract for building the layout used to show a cart product.
 */
package com.lorrilix.core.cart

import android.content.Context
import com.lorrilix.core.views.list_items.AddToCartProductLayout

interface CartItemLayoutFactory {

    fun createCartItemLayout(context: Context): AddToCartProductLayout
}
