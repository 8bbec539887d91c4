/*
 * Abstract UIProduct base that stores every property from constructor arguments, so subclasses
 * only add behaviour. The secondary constructor snapshots another UIProduct into this form. equals
 * and hashCode cover the same subset of fields, and badges are compared by content because arrays
 * otherwise compare by reference.
 */
package com.lorrilix.core.ui_datamodel

import com.lorrilix.core.networking.cart.SupplementalCost
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.product.detail.ProductDetail
import java.util.Objects

/**
 * Unlike the interface default, hasUserSelectableDiscountStickers is stored here and defaults to
 * false, so the LorrilixSettings override applies only if a caller passes the computed value in.
 */
abstract class UIProductHolder(
        override val productId: String,
        override val mainImage: ImageUris?,
        override val productName: String,
        override val productNumber: String,
        override val price: Double?,
        override val basePrice: Double?,
        override val offer: Boolean,
        override val ageRestricted: Boolean,
        override val theftProtectionDevice: TheftProtectionDevice,
        override var resolutionState: ResolutionState,
        override val maxQuantity: Int,
        override val canManuallyIncreaseQuantity: Boolean,
        override val isCacheable: Boolean,
        override val addToCartAction: AddToCartAction?,
        override val additionalFields: MutableMap<String, Any?>,
        override val origin: UIProduct.Origin,
        override val description: String? = null,
        override val badges: Array<String>? = null,
        override val priceDescription: String? = null,
        override val unit: String? = null,
        override val pricePerUnit: String? = null,
        override val supplementalCosts: List<SupplementalCost>? = null,
        override val userSelectableDiscountStickers: List<DiscountSticker> = arrayListOf(),
        override val appliedDiscountSticker: DiscountSticker? = null,
        override val hasUserSelectableDiscountStickers: Boolean = false
) : UIProduct {
    /**
     * Reads each property once, so computed interface values such as
     * hasUserSelectableDiscountStickers are fixed at construction and later setting changes are
     * not seen; quantityInCart and scannedCode stay computed.
     */
    constructor(uiProduct: UIProduct) : this(
            uiProduct.productId,
            uiProduct.mainImage,
            uiProduct.productName,
            uiProduct.productNumber,
            uiProduct.price,
            uiProduct.basePrice,
            uiProduct.offer,
            uiProduct.ageRestricted,
            uiProduct.theftProtectionDevice,
            uiProduct.resolutionState,
            uiProduct.maxQuantity,
            uiProduct.canManuallyIncreaseQuantity,
            uiProduct.isCacheable,
            uiProduct.addToCartAction,
            uiProduct.additionalFields,
            uiProduct.origin,
            uiProduct.description,
            uiProduct.badges,
            uiProduct.priceDescription,
            uiProduct.unit,
            uiProduct.pricePerUnit,
            uiProduct.supplementalCosts,
            uiProduct.userSelectableDiscountStickers,
            uiProduct.appliedDiscountSticker,
            uiProduct.hasUserSelectableDiscountStickers
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Beyond identity, equality requires other to be a ProductDetail; any other UIProduct,
        // including another holder that is not a ProductDetail, compares unequal.
        if (other !is ProductDetail) {
            return false
        }

        // mainImage, theftProtectionDevice, addToCartAction, canManuallyIncreaseQuantity,
        // additionalFields and the discount sticker fields are left out, so products that differ
        // only in those compare equal.
        return (productId == other.productId &&
                (productNumber == other.productNumber) &&
                (productName == other.productName) &&
                (description == other.description) &&
                (price == other.price) &&
                (basePrice == other.basePrice) &&
                (pricePerUnit == other.pricePerUnit) &&
                (unit == other.unit) &&
                badges.contentEquals(other.badges) &&
                (priceDescription == other.priceDescription) &&
                (offer == other.offer) &&
                (ageRestricted == other.ageRestricted) &&
                (isCacheable == other.isCacheable) &&
                (maxQuantity == other.maxQuantity) &&
                (resolutionState == other.resolutionState) &&
                (origin == other.origin) &&
                (supplementalCosts == other.supplementalCosts)
                )
    }

    /**
     * Hashes exactly the fields equals compares; resolutionState is mutable and part of both, so
     * changing it while the object is a HashSet element or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        // badges is folded in separately through contentHashCode, which gives 0 for null, so with
        // no badges the result is just Objects.hash(...) * 31.
        return Objects.hash(
                productId,
                productNumber,
                productName,
                description,
                price,
                basePrice,
                pricePerUnit,
                unit,
                priceDescription,
                offer,
                ageRestricted,
                isCacheable,
                maxQuantity,
                resolutionState,
                origin,
                supplementalCosts,
        ) * 31 +
        badges.contentHashCode()
    }
}
