/*
 * Models the three outcomes of loading a discount sticker: an error with its cause, loading in
 * progress, or success carrying the applied cart item.
 */
package com.lorrilix.core.product.discount_sticker

import com.lorrilix.core.cart.AppliedDiscountStickerCartItem
import com.lorrilix.util.resource.ResourceError

sealed class DiscountStickerState {
    data class Error(val resourceError: ResourceError): DiscountStickerState()

    object Loading: DiscountStickerState()

    data class Success(
        val appliedDiscountStickerCartItem: AppliedDiscountStickerCartItem
    ): DiscountStickerState()
}
