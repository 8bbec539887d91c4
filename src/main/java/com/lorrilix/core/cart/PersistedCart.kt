/*
 * A site's saved cart, with its items, modification events and timestamp. totalNumberOfProducts
 * sums the quantities of Product items only.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.db.model.CartModificationEntity

data class PersistedCart(
    val timestamp: Long,
    val siteId: String,
    val cartItems: List<CartItem>,
    val events:  List<CartModificationEntity>
) {
    val totalNumberOfProducts: Int
        get() = cartItems.filterIsInstance<CartItem.Product>().sumOf { it.quantity }
}
