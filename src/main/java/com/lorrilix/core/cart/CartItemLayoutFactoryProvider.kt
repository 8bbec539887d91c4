/*
 * Holds one globally shared, replaceable cart item layout factory with a default.
 */
package com.lorrilix.core.cart

object CartItemLayoutFactoryProvider {
    @JvmStatic
    var factory: CartItemLayoutFactory = DefaultCartItemLayoutFactory()

}
