/*
 * Models the JSON body of a cart evaluation reply, mapped onto nested data classes by the names in
 * each SerializedName annotation. Each positions entry may hold priced product data, a per-product
 * error, or both, beside cart-level promotions, untaxed promotions, loyalty points and an overall
 * price. The two price types convert themselves into the domain classes CartItemEvaluationPrice
 * and CartEvaluationPrice.
 */
package com.lorrilix.core.networking.cart

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.cart.evaluation.CartEvaluationPrice
import com.lorrilix.core.cart.evaluation.CartItemEvaluationPrice
import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.util.network.response.BaseErrorResponse
import com.lorrilix.util.network.response.ErrorResponse

/**
 * Error fields come from ErrorResponse, so one object carries either the evaluation data or a
 * failure.
 */
data class CartEvaluationResponse(
    @SerializedName("positions") val positions: List<PositionItem>?,
    @SerializedName("promotions") val promotions: List<PromotionResponse>,
    @SerializedName("untaxedPromotions") val untaxedPromotions: List<PromotionResponse>,
    @SerializedName("price") val price: Price?,
    @SerializedName("loyaltyPoints") val loyaltyPointsList: List<LoyaltyPoints>
) : ErrorResponse() {

    /**
     * Both parts are nullable, so callers must null-check each before reading it.
     */
    data class PositionItem(
        @SerializedName("position") var position: Position?,
        @SerializedName("error") var positionError: PositionError?
    )

    /**
     * Here the type Price resolves to the nested Position.Price, not the cart-level Price below.
     */
    data class Position(
        @SerializedName("productId") var productId: String,
        @SerializedName("price") val price: Price,
        @SerializedName("promotions") val promotions: ArrayList<PromotionResponse>,
        @SerializedName("ingredients") val ingredients: ArrayList<Ingredient>?,
        @SerializedName("hasIngredients") val hasIngredients: Boolean,
        @SerializedName("supplementalCosts") val supplementalCosts: List<SupplementalCost>
    ) {

        /**
         * Strike prices sit beside actual prices; single values are per unit and total values are
         * per position.
         */
        data class Price(
            @SerializedName("singleStrikePrice") val singleStrikePrice: Double,
            @SerializedName("singlePrice") val singlePrice: Double,
            @SerializedName("totalStrikePrice") val totalStrikePrice: Double,
            @SerializedName("totalPrice") val totalPrice: Double,
            @SerializedName("vatCode") val vatCode: Double
        ) {

            /**
             * Arguments are passed by position, and all five are Double, so reordering either
             * constructor would silently swap values.
             */
            fun toCartItemEvaluationPrice(): CartItemEvaluationPrice {
                return CartItemEvaluationPrice(
                    singleStrikePrice, singlePrice, totalStrikePrice, totalPrice, vatCode
                )
            }
        }
    }

    /**
     * The product id and quantity identify which requested line failed.
     */
    data class PositionError(
        @SerializedName("productId") var productId: String,
        @SerializedName("quantity") var quantity: Int,
        @SerializedName("error") var error: BaseErrorResponse
    )

    data class LoyaltyPoints(
        @SerializedName("type") val type: String,
        @SerializedName("identifier") val identifier: String,
        @SerializedName("earnedPoints") val earnedPoints: Int,
        @SerializedName("burnedPoints") val burnedPoints: Int
    )

    /**
     * Subtotal and untaxedDiscount are nullable and stay null when the reply has no value for
     * them.
     */
    data class Price(
        @SerializedName("total") val total: Double,
        @SerializedName("discountedTotal") val discountedTotal: Double,
        @SerializedName("discount") val discount: Double,
        @SerializedName("subtotal") val subtotal: Double?,
        @SerializedName("untaxedDiscount") val untaxedDiscount: Double?
    ) {

        /**
         * Arguments are passed by position, so this call must follow the CartEvaluationPrice
         * parameter order.
         */
        fun toCartEvaluationPrice(): CartEvaluationPrice {
            return CartEvaluationPrice(
                total, discountedTotal, discount, subtotal, untaxedDiscount
            )
        }
    }
}
