/*
 * Turns off product detail pages: presentation is refused for every context and createIntent
 * returns null whatever its arguments.
 */
package com.lorrilix.core.product

import android.content.Context
import android.content.Intent

internal object DoNotPresentProductDetailsFactory : ProductIntentFactory {
    override fun allowProductDetailsPresentation(presentationContext: ProductDetailsPresentationContext): Boolean {
        return false
    }

    override fun createIntent(context: Context, productId: String, presentationContext: ProductDetailsPresentationContext): Intent? {
        return null
    }
}
