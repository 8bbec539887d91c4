/*
 * Callbacks a cart item view raises for removal, clicks, quantity changes and ingredient taps.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.networking.cart.Ingredient

interface CartListener {
    fun onRemoveCartItem(product: CartItem.Product)
    fun onItemClick(product: CartItem.Product)
    fun onIncreaseQuantity(product: CartItem.Product)
    fun onDecreaseQuantity(product: CartItem.Product)
    fun onIngredientsClick(ingredients: List<Ingredient>)
}
