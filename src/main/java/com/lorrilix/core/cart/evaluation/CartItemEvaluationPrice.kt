/*
 * Stores per-unit and total prices, each paired with a strike price.
 */
package com.lorrilix.core.cart.evaluation

data class CartItemEvaluationPrice(
    val singleStrikePrice: Double,
    val singlePrice: Double,
    val totalStrikePrice: Double,
    val totalPrice: Double,
    val vatCode: Double
)
