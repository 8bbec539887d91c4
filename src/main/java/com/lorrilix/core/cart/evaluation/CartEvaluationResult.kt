/*
 * Models the outcome of a cart evaluation as either a priced success or a list of errors. Both
 * variants carry per-product results, untaxed promotions and loyalty points through the shared
 * base properties. The base copy replaces only the per-product map and keeps the concrete variant.
 */
package com.lorrilix.core.cart.evaluation

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.util.resource.ResourceError

/**
 * Each subclass overrides these properties and passes them up, so callers can read them without
 * checking which variant they hold.
 */
sealed class CartEvaluationResult(open val untaxedPromotions: List<PromotionResponse> = arrayListOf(),
                                  open val evaluatedItems: Map<CartItem.Identifier.ProductId, CartItemEvaluationResult>,
                                  open val loyaltyPointsList: List<LoyaltyPoints>) {

    /**
     * Each branch calls the data class's generated copy, so every other field, including price or
     * errors, stays the same.
     */
    fun copy(newItems: Map<CartItem.Identifier.ProductId, CartItemEvaluationResult>): CartEvaluationResult =
            when (this) {
                is EvaluatedSuccessfully -> copy(evaluatedItems = newItems)
                is EvaluatedWithErrors -> copy(evaluatedItems = newItems)
            }

    data class EvaluatedSuccessfully(val price: CartEvaluationPrice,
                                     val discounts: List<PromotionResponse> = arrayListOf(),
                                     override val untaxedPromotions: List<PromotionResponse> = arrayListOf(),
                                     override val evaluatedItems: Map<CartItem.Identifier.ProductId, CartItemEvaluationResult>,
                                     override val loyaltyPointsList: List<LoyaltyPoints>) : CartEvaluationResult(untaxedPromotions, evaluatedItems, loyaltyPointsList)

    /**
     * Errors take the place of price and discounts, but item results and loyalty points are still
     * required.
     */
    data class EvaluatedWithErrors(val errors: List<ResourceError>,
                                   override val untaxedPromotions: List<PromotionResponse> = arrayListOf(),
                                   override val evaluatedItems: Map<CartItem.Identifier.ProductId, CartItemEvaluationResult>,
                                   override val loyaltyPointsList: List<LoyaltyPoints>) : CartEvaluationResult(untaxedPromotions, evaluatedItems, loyaltyPointsList)

    /**
     * Earned and burned points are kept as two separate counts, not as one net value.
     */
    data class LoyaltyPoints(val type: String, val identifier: String, val earnedPoints: Int, val burnedPoints: Int)
}
