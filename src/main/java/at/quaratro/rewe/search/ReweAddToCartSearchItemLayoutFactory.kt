/*
 * Builds the list item used for add-to-cart search results: a ReweAddToCartProductLayout whose
 * prices are shown in the no-barcode-search presentation.
 */
package at.quaratro.rewe.search

import android.content.Context

import at.quaratro.rewe.view.ReweAddToCartProductLayout

import com.lorrilix.core.search.AddToCartSearchItemLayoutFactory
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.list_items.AddToCartProductLayout

class ReweAddToCartSearchItemLayoutFactory : AddToCartSearchItemLayoutFactory {

    override fun createCartItemLayout(context: Context): AddToCartProductLayout {
        return ReweAddToCartProductLayout(context).apply {
            // The context is set before the layout is returned, so each created item is already
            // configured for price display.
            presentationContext = PriceFormatter.PricePresentationContext.NoBarcodeSearch
        }
    }
}
