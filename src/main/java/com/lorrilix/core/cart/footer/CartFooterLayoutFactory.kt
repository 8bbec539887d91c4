/*
 * Builds a cart footer layout for a given cart activity.
 */
package com.lorrilix.core.cart.footer

import com.lorrilix.core.cart.CartActivity

interface CartFooterLayoutFactory {
    fun createCartFooter(cartActivity: CartActivity): CartFooterLayout
}
