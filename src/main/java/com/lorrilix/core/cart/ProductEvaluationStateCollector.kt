/*
 * Adapts a collector of cart states into one of evaluation states for a single product.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.CartItem.Product.EvaluationState
import kotlinx.coroutines.flow.FlowCollector

internal class ProductEvaluationStateCollector(
    private val collector: FlowCollector<EvaluationState>,
    private val product: CartItem.Product
) : FlowCollector<Cart> {

    /**
     * Each cart emitted is mapped and forwarded in order; nothing is filtered or deduplicated
     * here.
     */
    override suspend fun emit(value: Cart) {
        val evaluationForProduct = product.evaluationStateFromCartEvaluation(value.evaluation)

        collector.emit(evaluationForProduct)
    }
}
