/*
 * Builds the add-to-cart list-item view for search results. Each call creates a fresh
 * DefaultAddToCartProductLayout that shows the subtitle content chosen when the factory was
 * constructed.
 */
package com.lorrilix.core.search

import android.content.Context
import com.lorrilix.core.CartItemSubtitleContent
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.DefaultAddToCartProductLayout

class DefaultAddToCartSearchItemLayoutFactory(
    private val subtitleContent: CartItemSubtitleContent = CartItemSubtitleContent.Price
) : AddToCartSearchItemLayoutFactory {

    override fun createCartItemLayout(context: Context): AddToCartProductLayout {
        return DefaultAddToCartProductLayout(context).also {
            it.subtitleContent = subtitleContent
            // Every layout from this factory uses the NoBarcodeSearch price presentation context.
            // Only the subtitle content can be configured.
            it.presentationContext = PriceFormatter.PricePresentationContext.NoBarcodeSearch
        }
    }
}
