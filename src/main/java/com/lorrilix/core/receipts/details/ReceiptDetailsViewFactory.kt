package com.lorrilix.core.receipts.details

import android.content.Context

/**
 * Creates the receipt view for the place where it is embedded.
 */
interface ReceiptDetailsViewFactory {

    /**
     * May return null.
     */
    fun createView(context: Context, embeddingContext: EmbeddingContext): ReceiptDetailsView?

    @SuppressWarnings("unused")
    enum class EmbeddingContext {
        /**
         * When viewed inside payment success activity
         */
        PAYMENT_SUCCESS,

        /**
         * When viewed as a single activity whe clicking on one receipt
         */
        RECEIPT_DETAILS,

        /**
         * When viewed inside the list of receipts
         */
        RECEIPT_LIST
    }
}
