/*
 * Picks and configures the view for a cart product from its current evaluation state. Evaluated
 * products then go through a priority check: ingredients first, then supplemental costs, and plain
 * price otherwise. The listener passed in is used only for the ingredients button click. The two
 * helper methods build the loading and manual-evaluation views without needing an item.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartListener
import com.lorrilix.core.ui_datamodel.ResolutionState

class CartItemStateFactory {

    companion object {

        @JvmStatic
        fun getCartItemStateView(context: Context, item: CartItem.Product, cartListener: CartListener): View {
            return when (val currentEvaluationState = item.currentEvaluationState) {
                is CartItem.Product.EvaluationState.NeedsEvaluation -> {
                    CartItemErrorStateView(context).apply {
                        // For NeedsEvaluation, a message is set only when resolution failed
                        // unrecoverably. Otherwise the view keeps its layout's default text.
                        if (item.uiProduct.resolutionState == ResolutionState.UNRECOVERABLE_ERROR) {
                            setMessage(R.string.sc_cart_unknown_product)
                        }
                    }
                }
                is CartItem.Product.EvaluationState.NeedsManualEvaluation -> CartItemManualEvaluationStateView(context)

                is CartItem.Product.EvaluationState.Loading -> getLoadingView(context)

                is CartItem.Product.EvaluationState.Error ->
                    CartItemErrorStateView(context).apply {
                        // The message comes from the error object's getMessage, which is given the
                        // unknown-product string resource as its argument.
                        setMessage(currentEvaluationState.error.getMessage(R.string.sc_cart_unknown_product))
                    }

                is CartItem.Product.EvaluationState.Evaluated -> {
                    val evaluation = currentEvaluationState
                    val ingredients = evaluation.itemEvaluation.ingredients
                    when {
                        // Ingredients win only when the flag is set and the list is non-empty. If
                        // the flag is set but the list is null or empty, control falls through to
                        // the cost and price branches. The list is copied with toList before it
                        // reaches the listener.
                        evaluation.itemEvaluation.hasIngredients && !ingredients.isNullOrEmpty() -> {
                            CartItemIngredientsStateView(context).apply {
                                setupView(evaluation.itemEvaluation.ingredients.size) {
                                    cartListener.onIngredientsClick(evaluation
                                            .itemEvaluation.ingredients.toList())
                                }
                            }
                        }

                        // This branch is reached only when ingredients don't apply, so a product
                        // with both ingredients and supplemental costs shows just the ingredients
                        // button.
                        evaluation.itemEvaluation.supplementalCosts.isNotEmpty() -> {
                            CartItemSupplementalCostsStateView(context).apply {
                                setupView(
                                        evaluation.itemEvaluation.supplementalCosts,
                                        evaluation.itemEvaluation.price.totalPrice,
                                        evaluation.itemEvaluation.price.totalStrikePrice
                                )
                            }
                        }

                        else ->
                            CartItemPriceStateView(context).apply {
                                // singlePrice feeds the "Nx" unit line, while totalPrice and
                                // totalStrikePrice become the discounted and regular totals.
                                setupView(
                                        item.quantity,
                                        evaluation.itemEvaluation.price.singlePrice,
                                        evaluation.itemEvaluation.price.totalPrice,
                                        evaluation.itemEvaluation.price.totalStrikePrice
                                )
                            }
                    }
                }
            }
        }

        @JvmStatic
        fun getLoadingView(context: Context): View = CartItemLoadingStateView(context)

        @JvmStatic
        fun getManualEvaluationView(context: Context): View = CartItemManualEvaluationStateView(context)
    }
}
