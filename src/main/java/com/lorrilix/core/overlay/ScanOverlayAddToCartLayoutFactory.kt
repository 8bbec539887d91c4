package com.lorrilix.core.overlay

import android.content.Context
import com.lorrilix.core.views.list_items.AddToCartProductLayout

/**
 * Apps install their own implementation through ScanOverlayAddToCartLayoutFactoryProvider.factory,
 * replacing DefaultScanOverlayAddToCartLayoutFactory.
 */
interface ScanOverlayAddToCartLayoutFactory {

    /**
     * Creates the add-to-cart layout the scan overlay shows for a product.
     */
    fun createScanOverlayAddToCartLayout(context: Context): AddToCartProductLayout
}
