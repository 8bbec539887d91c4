/*
 * Converts a cart product between its flat, storable form and the in-app CartItem.Product, one
 * direction per method. fromProductItem flattens the product: URIs and the scanned-code type
 * become strings, and the origin becomes its backend identifier. toProductItem rebuilds the
 * product from those fields and re-derives the origin from the stored source and scanned code.
 * Every rebuilt product starts with resolutionState LOADING, whatever state it had when it was
 * saved.
 */
package com.lorrilix.core.db.model

import android.net.Uri
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.networking.image.ImageUris
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.TheftProtectionDevice
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.ui_datamodel.UIProductHolder
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType

/**
 * Each field holds only strings, numbers, booleans or a nested sticker entity, so nothing needs
 * Uri, enum or origin objects to be stored.
 */
data class CartItemProductEntity(
    val productId: String,
    val lastReorderTimeStamp: Long,
    val productName: String,
    val productNumber: String,
    val source: String,
    val quantity: Int,
    val maxQuantity: Int,
    val canManuallyIncreaseQuantity: Boolean,
    val isCacheable: Boolean,
    val unit: String?,
    val isAgeRestricted: Boolean,
    val theftProtectionDeviceString: String?,
    val externalInformation: String?,
    val scannedCodeValue: String?,
    val scannedCodeType: String?,
    val iconImageUrl: String?,
    val thumbnailImageUrl: String?,
    val detailImageUrl: String?,
    val discountSticker: DiscountStickerEntity?,
    val price: Double?,
    val basePrice: Double?,
    val offer: Boolean,
    val description: String?,
    val priceDescription: String?
){
    /**
     * Rebuilds the cart item with the stored quantity and reorder timestamp. The product itself is
     * an anonymous subclass of UIProductHolder, and externalInformation is set on that instance
     * after it is built.
     */
    fun toProductItem(): CartItem.Product {
        return CartItem.Product(
                uiProduct = object : UIProductHolder(
                        productId = productId,
                        // The three sizes are stored together, so all three or none come back.
                        mainImage = if (iconImageUrl != null && thumbnailImageUrl != null && detailImageUrl != null) {
                            // Each stored string is parsed back into a Uri in icon, thumbnail,
                            // detail order, matching the order fromProductItem reads them.
                            ImageUris(Uri.parse(iconImageUrl), Uri.parse(thumbnailImageUrl), Uri.parse(detailImageUrl))
                        } else null,
                        productName = productName,
                        productNumber = productNumber,
                        price = price,
                        basePrice = basePrice,
                        offer = offer,
                        ageRestricted = isAgeRestricted,
                        theftProtectionDevice = TheftProtectionDevice.fromBackendIdentifier(theftProtectionDeviceString),
                        resolutionState = ResolutionState.LOADING,
                        maxQuantity = maxQuantity,
                        canManuallyIncreaseQuantity = canManuallyIncreaseQuantity,
                        isCacheable = isCacheable,
                        null,
                        mutableMapOf(),
                        origin = when {
                            // These four source identifiers all map to a barcode origin when a
                            // scanned code was stored.
                            source in listOf(UIProduct.Origin.Type.SCAN.backendIdentifier, UIProduct.Origin.Type.BARCODE.backendIdentifier, UIProduct.Origin.Type.AUTO_SCAN.backendIdentifier, UIProduct.Origin.Type.MANUAL_INPUT.backendIdentifier) ->
                                if(scannedCodeValue != null && scannedCodeType != null) {
                                    // The type string is the enum name written by fromProductItem,
                                    // so valueOf reverses it. A name with no matching constant
                                    // makes valueOf throw IllegalArgumentException.
                                    UIProduct.Origin.Barcode(ScannedCode(scannedCodeValue, ScannedCodeType.valueOf(scannedCodeType)))
                                } else {
                                    // A scan-type source saved without a value or a type still
                                    // comes back as a Search origin. For example, a BARCODE source
                                    // stored with a null scannedCodeType lands here.
                                    UIProduct.Origin.Search
                                }
                            // A discount-sticker origin carries no scanned code, so only the
                            // source string is checked.
                            source == UIProduct.Origin.Type.DISCOUNT_STICKER.backendIdentifier -> UIProduct.Origin.DiscountSticker
                            // Search has its own branch, but the else branch below gives the same
                            // result.
                            source == UIProduct.Origin.Type.SEARCH.backendIdentifier -> UIProduct.Origin.Search
                            else -> UIProduct.Origin.Search //fallback
                        },
                        description = description,
                        priceDescription = priceDescription,
                        unit = unit,
                        appliedDiscountSticker = discountSticker?.let { DiscountSticker(it.name, it.identifier, it.type) }
                ){}.also { it.externalInformation = externalInformation },
                quantity = quantity,
                lastReorderingTimestamp = lastReorderTimeStamp
        )
    }

    /**
     * Holds the reverse mapping, so a product can be flattened without an entity instance.
     */
    companion object {
        /**
         * When mainImage is null, all three image URLs are stored as null, and toProductItem then
         * restores no image. The scanned-code type is stored by its enum name, and the origin is
         * stored as its type's backend identifier. The applied sticker is converted by
         * toDiscountStickerEntity, or left null when no sticker is applied.
         */
        fun fromProductItem(item: CartItem.Product) =
                CartItemProductEntity(
                    productId = item.uiProduct.productId,
                    lastReorderTimeStamp = item.lastReorderingTimestamp,
                    productName = item.uiProduct.productName,
                    productNumber = item.uiProduct.productNumber,
                    price = item.uiProduct.price,
                    basePrice = item.uiProduct.basePrice,
                    offer = item.uiProduct.offer,
                    isAgeRestricted = item.uiProduct.ageRestricted,
                    iconImageUrl = item.uiProduct.mainImage?.icon?.toString(),
                    thumbnailImageUrl = item.uiProduct.mainImage?.thumbnail?.toString(),
                    detailImageUrl = item.uiProduct.mainImage?.detail?.toString(),
                    theftProtectionDeviceString = item.uiProduct.theftProtectionDevice.backendName,
                    maxQuantity = item.uiProduct.maxQuantity,
                    canManuallyIncreaseQuantity = item.uiProduct.canManuallyIncreaseQuantity,
                    isCacheable = item.uiProduct.isCacheable,
                    scannedCodeType = item.uiProduct.scannedCode?.type?.name,
                    scannedCodeValue = item.uiProduct.scannedCode?.value,
                    externalInformation = item.uiProduct.externalInformation,
                    description = item.uiProduct.description,
                    priceDescription = item.uiProduct.priceDescription,
                    unit = item.uiProduct.unit,
                    quantity = item.quantity,
                    source = item.uiProduct.origin.type.backendIdentifier,
                    discountSticker = item.uiProduct.appliedDiscountSticker?.toDiscountStickerEntity()
                )
    }
}
