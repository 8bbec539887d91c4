package com.lorrilix.core.product

import android.content.Context
import android.content.Intent

/**
 * Clients may implement this interface to customize the displayed product detail page.
 */
interface ProductIntentFactory {

    /**
     * Called to return the intent for opening the product detail page.
     * Clients must make sure the `Intent` contains the "productId"
     * as its string extra in order to display the correct product.
     *
     * @return The intent for opening the product detail page or null
     * if no product detail page should be opened.
     */
    fun createIntent(context: Context, productId: String, presentationContext: ProductDetailsPresentationContext): Intent?

    /**
     * Called to determine if the product details screen should be shown
     * in the given presentation context.
     *
     * @return True if the product details screen can be shown, false if not.
     */
    fun allowProductDetailsPresentation(presentationContext: ProductDetailsPresentationContext): Boolean
}
