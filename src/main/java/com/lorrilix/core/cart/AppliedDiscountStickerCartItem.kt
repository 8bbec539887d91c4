package com.lorrilix.core.cart

import com.lorrilix.core.ui_datamodel.UIProduct

/**
 * Pairs a discounted cart item with the product it originally belonged to.
 */
data class AppliedDiscountStickerCartItem(val discountedCartItem: CartItem.Product, val originalProduct: UIProduct)
