/*
 * Builds the scan overlay's add-to-cart product layout. Each call creates a new
 * DefaultAddToCartProductLayout and sets its subtitle content from this factory before returning
 * it.
 */
package com.lorrilix.core.overlay

import android.content.Context
import com.lorrilix.core.CartItemSubtitleContent
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.DefaultAddToCartProductLayout

/**
 * When no subtitle content is given, the layout's subtitle shows the price.
 */
class DefaultScanOverlayAddToCartLayoutFactory(
    private val subtitleContent: CartItemSubtitleContent = CartItemSubtitleContent.Price,
) : ScanOverlayAddToCartLayoutFactory {

    override fun createScanOverlayAddToCartLayout(context: Context): AddToCartProductLayout {
        val layout = DefaultAddToCartProductLayout(context)
        layout.subtitleContent = subtitleContent
        return layout
    }
}
