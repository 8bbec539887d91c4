/*
 * Wraps a stream of product state updates and passes on only those whose productId equals the
 * given id. The wrapped flow is collected anew for every collector, and non-matching updates are
 * dropped silently.
 */
package com.lorrilix.core.product

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductUpdateFilterFlow(
    private val flow: Flow<ProductRepository.ProductStateUpdate>,
    private val productId: String
) : Flow<ProductRepository.ProductStateUpdate> {
    override suspend fun collect(collector: FlowCollector<ProductRepository.ProductStateUpdate>) {
        flow.collect(object : FlowCollector<ProductRepository.ProductStateUpdate> {
            override suspend fun emit(value: ProductRepository.ProductStateUpdate) {
                if (value.productId == productId) {
                    collector.emit(value)
                }
            }
        })
    }
}
