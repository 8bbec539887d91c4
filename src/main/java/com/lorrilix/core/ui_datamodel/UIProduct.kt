/*
 * Describes a product as the UI sees it: identity, prices, quantity limits, origin and a free-form
 * additionalFields map. Some defaults derive values instead of storing them: cart quantity is
 * looked up live by productId, the scanned code comes only from a Barcode origin, and external
 * information sits in additionalFields under a fixed key.
 */
package com.lorrilix.core.ui_datamodel

import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.networking.cart.SupplementalCost
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.alwaysShowDiscountStickerUI
import com.lorrilix.util.scanner.ScannedCode

interface UIProduct {

    val productId: String
    val mainImage: ImageUris?
    val productName: String
    val productNumber: String
    val description: String?
    val price: Double?
    val basePrice: Double?
    val pricePerUnit: String?
    val unit: String?
    val badges: Array<String>?
    val priceDescription: String?
    val offer: Boolean
    val isCacheable: Boolean
    val ageRestricted: Boolean
    val maxQuantity: Int
    val canManuallyIncreaseQuantity: Boolean
    val resolutionState: ResolutionState
    val addToCartAction: AddToCartAction?
    val origin: Origin
    val supplementalCosts: List<SupplementalCost>?
    val additionalFields: MutableMap<String, Any?>
    val theftProtectionDevice: TheftProtectionDevice

    /**
     * Read from the cart repository on each access, so it reflects the current cart rather than a
     * stored value.
     */
    val quantityInCart: Int get() {
        return CartRepositoryProvider.repository.getQuantity(productId)
    }

    val scannedCode: ScannedCode? get() {
        // Copying origin into a local lets the Barcode smart cast work on an interface property.
        return when (val productOrigin = origin) {
            is Origin.Barcode -> productOrigin.code
            else -> null
        }
    }

    sealed class Origin(val type: Type) {
        /**
         * BARCODE and SCAN both use "SCAN", and only three of these types have an Origin subclass
         * below.
         */
        enum class Type(val backendIdentifier: String) {
            BARCODE("SCAN"),
            DISCOUNT_STICKER("DISCOUNT_STICKER"),
            SEARCH("SEARCH"),
            AUTO_SCAN("AUTO_SCAN"),
            MANUAL_INPUT("MANUAL_INPUT"),
            SCAN("SCAN")
        }
        data class Barcode(val code: ScannedCode): Origin(type= Type.BARCODE)
        data object DiscountSticker: Origin(type= Type.DISCOUNT_STICKER)
        data object Search: Origin(type= Type.SEARCH)

    }

    /**
     * With this empty default, hasUserSelectableDiscountStickers is true only when
     * alwaysShowDiscountStickerUI is set.
     */
    val userSelectableDiscountStickers: List<DiscountSticker> get() = emptyList()
    val appliedDiscountSticker: DiscountSticker?
    val hasUserSelectableDiscountStickers: Boolean get() = LorrilixSettings.alwaysShowDiscountStickerUI || userSelectableDiscountStickers.isNotEmpty()

    var externalInformation: String?
        get() {
            return additionalFields["externalInformationSDK"] as? String
        }
        set(value) {
            // Null is ignored, so this property cannot clear a stored value; the getter gives null
            // for a missing or non-String entry.
            if (value == null) {
                return
            }
            additionalFields["externalInformationSDK"] = value
        }
}
