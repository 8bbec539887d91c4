/*
 * Picks the decorator for a product's add-to-cart layout: a discount sticker layout when the
 * product has user-selectable discount stickers, otherwise null.
 */
package com.lorrilix.core.overlay

import android.content.Context
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout
import com.lorrilix.core.views.list_items.DiscountStickerAddToCartLayoutDecoratorLayout

/**
 * Open, so apps can subclass it and override the choice.
 */
open class DefaultAddToCartLayoutDecoratorLayoutFactory : AddToCartLayoutDecoratorLayoutFactory {

    override fun createDecoratorLayout(context: Context, product: UIProduct): AddToCartLayoutDecoratorLayout? =
        if (product.hasUserSelectableDiscountStickers) {
            DiscountStickerAddToCartLayoutDecoratorLayout(context)
        } else {
            // A null result means no decorator layout is shown.
            null
        }
}
