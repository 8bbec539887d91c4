/*
 * Supplies the add-to-cart row layout for the scan overlay, building a new app-specific product
 * layout with the given context on every call.
 */
package at.quaratro.rewe.overlay

import android.content.Context

import at.quaratro.rewe.view.ReweAddToCartProductLayout

import com.lorrilix.core.overlay.ScanOverlayAddToCartLayoutFactory
import com.lorrilix.core.views.list_items.AddToCartProductLayout

class ReweScanOverlayAddToCartLayoutFactory : ScanOverlayAddToCartLayoutFactory {

    override fun createScanOverlayAddToCartLayout(context: Context): AddToCartProductLayout =
        ReweAddToCartProductLayout(context)
}
