package com.lorrilix.core.cart

import com.lorrilix.core.cart.CartItem.Product.EvaluationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each cart state to the evaluation state of the given product
internal class ProductEvaluationStateFlow(
    private val flow: Flow<Cart>,
    private val product: CartItem.Product
) : Flow<EvaluationState> {


    /**
     * Every collect starts its own collection of the upstream cart flow.
     */
    override suspend fun collect(collector: FlowCollector<EvaluationState>) {
        flow.collect(collector = ProductEvaluationStateCollector(collector, product))
    }
}
