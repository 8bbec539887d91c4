package com.lorrilix.core.receipts.details

import android.content.Context

class DefaultReceiptDetailsViewFactory : ReceiptDetailsViewFactory {
    override fun createView(context: Context, embeddingContext: EmbeddingContext): ReceiptDetailsView =
        ReceiptDetailsView(context).apply {
            // The stored-receipt message appears only when the view is embedded after a successful
            // payment.
            showReceiptStoredMessage(embeddingContext == EmbeddingContext.PAYMENT_SUCCESS)
        }
}
