/*
 * Builds receipt detail views. The stored-receipt message is shown only when the view is embedded
 * after a successful payment, and is hidden in every other embedding context.
 */
package com.lorrilix.core.receipts.details

import android.content.Context
import com.lorrilix.core.receipts.details.ReceiptDetailsViewFactory.EmbeddingContext

class DefaultReceiptDetailsViewFactory : ReceiptDetailsViewFactory {
    override fun createView(context: Context, embeddingContext: EmbeddingContext): ReceiptDetailsView =
        ReceiptDetailsView(context).apply {
            showReceiptStoredMessage(embeddingContext == EmbeddingContext.PAYMENT_SUCCESS)
        }
}
