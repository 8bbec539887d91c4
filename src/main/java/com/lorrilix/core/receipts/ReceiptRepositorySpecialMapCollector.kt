/*
 * Emits true for each upstream value whose integer part is above zero, so 0.9 gives false;
 * non-numbers fail the cast.
 */
package com.lorrilix.core.receipts

import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptRepositorySpecialMapCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as Number).toInt() > 0))
    }
}
