/*
 * Compares ReceiptResponse values by their date, for descending sorts.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.payment.response.ReceiptsResponse.ReceiptResponse

import java.util.Comparator

// Sorts receipts newest first.
internal class ReceiptDateComparator<T> : Comparator<ReceiptResponse> {

    override fun compare(first: ReceiptResponse, second: ReceiptResponse): Int {
        // The arguments are swapped to reverse natural order; compareValues ranks null lowest, so
        // a receipt with a null date, if one occurs, sorts last.
        return compareValues(second.date, first.date)
    }
}
