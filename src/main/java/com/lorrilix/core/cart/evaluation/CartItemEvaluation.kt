/*
 * Bundles one cart item's evaluated price with its promotions, ingredients and supplemental costs.
 */
package com.lorrilix.core.cart.evaluation

import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.core.networking.cart.Ingredient
import com.lorrilix.core.networking.cart.SupplementalCost

data class CartItemEvaluation(
    val price: CartItemEvaluationPrice,
    val discounts: List<PromotionResponse> = ArrayList(),
    val hasIngredients: Boolean = false,
    val ingredients: List<Ingredient>?,
    val supplementalCosts: List<SupplementalCost>
)
