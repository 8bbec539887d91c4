package com.lorrilix.core.cart

/**
 * @property animator is used to animate an image view based on a cart button's position.
 * Animation can be customized by assigning a different [AddToCartAnimator] to [animator].
 */
object AddToCartAnimationProvider {
    @JvmStatic
    var animator: AddToCartAnimator = DefaultAddToCartAnimator()
}
