/*
 * Models the states of a cart's price evaluation: empty, pending, loading, done or failed. Loading
 * and NeedsEvaluation keep the previous result, so earlier items can still be read. The helpers
 * read that result or drop items from it. They return Empty and Error unchanged and turn every
 * other state into NeedsEvaluation.
 */
package com.lorrilix.core.cart.evaluation

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.resource.ResourceError

sealed interface CartEvaluation {

    data object Empty : CartEvaluation

    data class NeedsEvaluation(val previousEvaluation: CartEvaluationResult?) : CartEvaluation {

        /**
         * Reads the global setting on each access, so the value follows later changes to the
         * strategy.
         */
        val waitingForManualEvaluation: Boolean
            get() = LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.MANUAL
    }

    data class Loading(val previousEvaluation: CartEvaluationResult?) : CartEvaluation

    data class Evaluated(val value: CartEvaluationResult) : CartEvaluation

    data class Error(val error: ResourceError) : CartEvaluation

    val cartEvaluationPrice: CartEvaluationPrice? get() {
        // Only a successful Evaluated state yields a price. Loading does not fall back to its
        // previous result here, unlike items.
        return (this as? Evaluated)?.let { evaluated ->
            (evaluated.value as? CartEvaluationResult.EvaluatedSuccessfully)?.price
        }
    }

    val items: Map<CartItem.Identifier.ProductId, CartItemEvaluationResult>? get() {
        return when {
            // NeedsEvaluation yields null here, even though getCartEvaluationResult returns its
            // previous result.
            this is Empty || this is Error || this is NeedsEvaluation -> null
            this is Loading -> this.previousEvaluation?.evaluatedItems
            this is Evaluated -> this.value.evaluatedItems
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Convenience function to return last evaluation result even for loading states or null result
     * for other states.
     */
    fun getCartEvaluationResult(): CartEvaluationResult? {
        return when (this) {
            is Evaluated -> this.value
            is Loading -> this.previousEvaluation
            is NeedsEvaluation -> this.previousEvaluation
            is Error, Empty -> null
        }
    }

    fun withoutEvaluationItem(identifier: CartItem.Identifier.ProductId): CartEvaluation {
        return when (this) {
            is Empty, is Error -> this
            is Evaluated, is Loading, is NeedsEvaluation -> {
                // If the previous items are {A, B} and A is removed, the result is NeedsEvaluation
                // holding {B}. With no previous result, previousEvaluation stays null.
                val lastEvaluation = getCartEvaluationResult()

                NeedsEvaluation(
                    previousEvaluation = lastEvaluation?.copy(
                        newItems = getCartEvaluationResult()?.evaluatedItems
                            ?.filterKeys { it != identifier } ?: emptyMap()
                    )
                )
            }
        }
    }

    fun withoutEvaluationItems(): CartEvaluation {
        return when (this) {
            is Empty, is Error -> this
            is Evaluated, is Loading, is NeedsEvaluation -> {
                val lastEvaluation = getCartEvaluationResult()

                // Keeps the previous result but with an empty item map, so a new evaluation is
                // needed.
                NeedsEvaluation(
                    previousEvaluation = lastEvaluation?.copy(
                        newItems = emptyMap()
                    )
                )
            }
        }
    }
}
