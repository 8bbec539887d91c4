/*
 * Creates the default cart row layout, set up with the chosen subtitle content and cart-item price
 * formatting.
 */
package com.lorrilix.core.cart

import android.content.Context
import com.lorrilix.core.CartItemSubtitleContent
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.DefaultAddToCartProductLayout

/**
 * JvmOverloads adds a no-argument constructor for Java callers that uses the unit description
 * default.
 */
class DefaultCartItemLayoutFactory @JvmOverloads constructor(private val subtitleContent: CartItemSubtitleContent = CartItemSubtitleContent.UnitDescription) :
    CartItemLayoutFactory {
    override fun createCartItemLayout(context: Context): AddToCartProductLayout {
        return DefaultAddToCartProductLayout(context).apply {
            // The qualified this reads the factory's field, not the layout's property of the same
            // name.
            this.subtitleContent = this@DefaultCartItemLayoutFactory.subtitleContent
            presentationContext = PriceFormatter.PricePresentationContext.CartItem
        }
    }
}
