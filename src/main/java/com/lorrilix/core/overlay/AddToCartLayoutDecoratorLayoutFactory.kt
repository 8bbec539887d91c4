package com.lorrilix.core.overlay

import android.content.Context
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout

/**
 * Apps install their own implementation through
 * AddToCartLayoutDecoratorLayoutFactorProvider.factory, replacing
 * DefaultAddToCartLayoutDecoratorLayoutFactory.
 */
interface AddToCartLayoutDecoratorLayoutFactory {

    /**
     * This method can be used to create optional decorator layout of AddToCart Layout in UIProduct Overlay view.
     * If null is returned no decorator layout will show. By default a discount sticker decorator is returned
     * for products with user selectable discount stickers, otherwise null.
     */
    fun createDecoratorLayout(context: Context, product: UIProduct): AddToCartLayoutDecoratorLayout?
}
