package com.lorrilix.core.views.quantity

import android.view.View
import android.widget.ImageView

/**
 * Receives the user's cart actions from a quantity layout. Only the increase callback also passes
 * the badge and quantity views, so an add-to-cart animation can use all three.
 */
interface CartQuantityLayoutListener {
    /**
     * Called when user clicks on a "+" button inside shopping cart layout.
     *
     * @param [productImageView] optional view with an product image. You can return it in case you would like to animate it adding to the shopping cart
     * @param [ageVerificationBadgeView] optional view with an age verification badge. You can return it in case you would like to animate it adding to the shopping cart
     * @param [quantityView] optional view showing the quantity
     */
    fun onIncreaseClick(productImageView: ImageView?, ageVerificationBadgeView: View?, quantityView: View?)

    /**
     * Called when user clicks on a "-" button inside shopping cart layout.
     *
     * @param [productImageView] optional view with an product image
     */
    fun onDecreaseClick(productImageView: ImageView?)

    /**
     * Called when user removes product from the cart. For example when he clicks on a "x" button inside shopping cart or when he swipes shopping cart away.
     */
    fun onRemove()
}
