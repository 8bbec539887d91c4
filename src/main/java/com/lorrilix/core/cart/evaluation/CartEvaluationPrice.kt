/*
 * Carries the price figures of one cart evaluation; subtotal and untaxedDiscount may be null.
 */
package com.lorrilix.core.cart.evaluation

data class CartEvaluationPrice(
        val total: Double,
        val discountedTotal: Double,
        val discount: Double,
        val subtotal: Double?,
        val untaxedDiscount: Double?)
