/*
 * Wraps a flow of any type as a Boolean flow, routing every upstream value through
 * ReceiptRepositorySpecialMapCollector.
 */
package com.lorrilix.core.receipts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptRepositorySpecialMapFlow(private val flow: Flow<*>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(
        ReceiptRepositorySpecialMapCollector<Any?>(collector)
    )
}
