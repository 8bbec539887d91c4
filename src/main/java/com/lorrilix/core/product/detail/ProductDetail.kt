/*
 * Wraps a product for the detail screen, built either from an existing UIProduct or from a
 * fallback database entity matched to a scanned barcode. The fallback path fills the UIProduct
 * fields by position from the entity, puts fixed values where the entity has no data, and turns
 * its single image URL into ImageUris.
 */
package com.lorrilix.core.product.detail

import android.net.Uri
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.TheftProtectionDevice
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.ui_datamodel.UIProductHolder
import com.lorrilix.util.scanner.ScannedCode

class ProductDetail : UIProductHolder, UIProduct {

    constructor(uiProduct: UIProduct) : super(uiProduct)

    override fun toString(): String {
        return "ProductDetail(name=$productName)"
    }

    /**
     * A null ageRestriction becomes false, the origin is always a Barcode carrying the scanned
     * code, and the entity's unit is passed in two separate positions.
     */
    constructor(
            fallbackProduct: FallbackProductEntity,
            state: ResolutionState,
            scannedCode: ScannedCode
    ) : super(fallbackProduct.fallbackProductId,
            imageUris(fallbackProduct.imageUrl),
            fallbackProduct.name,
            fallbackProduct.productNumber,
            null,
            null,
            false,
            fallbackProduct.ageRestriction ?: false,
            TheftProtectionDevice.fromBackendIdentifier(fallbackProduct.theftProtectionDeviceString),
            state,
            Int.MAX_VALUE,
            true,
            true,
            null,
            hashMapOf(),
            UIProduct.Origin.Barcode(scannedCode),
            fallbackProduct.unit,
            null,
            null,
            fallbackProduct.unit,
            null
    )

    companion object {
        // A null or empty URL gives null; otherwise the one parsed Uri fills all three ImageUris
        // slots.
        private fun imageUris(imageUrl: String?): ImageUris? {
            return if (imageUrl.isNullOrEmpty()) {
                null
            } else {
                val uri = Uri.parse(imageUrl)
                ImageUris(uri, uri, uri)
            }
        }
    }
}
