/*
 * Default product detail navigation: presentation is allowed in every context, and the intent
 * always opens ProductActivity for the given product id, whatever the presentation context.
 */
package com.lorrilix.core.product

import android.content.Context
import android.content.Intent

internal class DefaultProductIntentFactory : ProductIntentFactory {

    override fun createIntent(context: Context, productId: String, presentationContext: ProductDetailsPresentationContext):
            Intent {
        return ProductActivity.createIntent(context, productId)
    }

    override fun allowProductDetailsPresentation(presentationContext: ProductDetailsPresentationContext): Boolean {
        return true
    }
}
