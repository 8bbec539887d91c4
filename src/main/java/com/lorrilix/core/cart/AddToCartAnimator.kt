package com.lorrilix.core.cart

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Interface which defines methods to handle animations
 * for product row item on add and remove products from cart
 */
interface AddToCartAnimator {

    /**
     * Animates a product entry to the cart when the product is added to the cart.
     * @param container pass the activity or fragment's view as a container for the animation
     * @param startAction execution code at the start of the animation
     * @param endAction execution code at the end of the animation
     */
    fun doAddToCartAnimation(context: Context, container: ViewGroup, source: ImageView, cartButton: CartButton, startAction: Runnable?, endAction: Runnable?)
    /**
     * Counterpart of the add animation. Unlike it, this takes no start or end callbacks.
     */
    fun doRemoveFromCartAnimation(context: Context, container: ViewGroup, source: ImageView, cartButton: CartButton)

    /**
     * Sets the elevation of the image view that moves during the animations.
     */
    fun setAnimatedImageViewElevation(elevation: Float)

}
