package com.lorrilix.core.views.list_items

import android.view.View
import android.widget.ImageView

import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener

/**
 * DecoratedAddToCartProductLayout adds view into its own container, so view must not already have
 * a parent when passed there.
 */
interface AddToCartProductLayout {
    val view: View

    fun bindProduct(productData: AddToCartProductLayoutData)

    val productImageView: ImageView

    val ageVerificationView: View?

    fun updatePrice(
        discountedPrice: Double,
        basePrice: Double?,
        priceDescription: String?,
        pricePerUnit: String?,
        presentationContext: PriceFormatter.PricePresentationContext
    )

    fun updateQuantity(quantity: Int, animated: Boolean)

    fun setCartQuantityListener(layoutListener: CartQuantityLayoutListener)

    val quantityLayout: CartQuantityLayout
}
