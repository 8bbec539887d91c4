/*
 * Compares OrderResponse values by orderDate, for descending sorts.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.payment.response.OrderResponse

import java.util.Comparator

// Sorts orders newest first.
internal class OrderDateComparator<T> : Comparator<OrderResponse> {

    override fun compare(first: OrderResponse, second: OrderResponse): Int {
        // The arguments are swapped to reverse natural order; compareValues ranks null lowest, so
        // an order with a null date, if one occurs, sorts last.
        return compareValues(second.orderDate, first.orderDate)
    }
}
