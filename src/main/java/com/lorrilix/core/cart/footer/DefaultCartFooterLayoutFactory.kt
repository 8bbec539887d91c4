package com.lorrilix.core.cart.footer

import com.lorrilix.core.cart.CartActivity

class DefaultCartFooterLayoutFactory : CartFooterLayoutFactory {
    /**
     * Creates the default footer layout using the cart activity as its context.
     */
    override fun createCartFooter(cartActivity: CartActivity): CartFooterLayout {
        return DefaultCartFooterLayout(cartActivity)
    }
}
