package com.lorrilix.core.cart

/**
 * Returns the first product whose identifier value matches, or null when none does.
 */
fun List<CartItem.Product>.productWithId(productId: String): CartItem.Product? {
    return this.find { it.identifier.value == productId }
}
