/*
 * Builds the placeholder view that a receipt list shows when it has nothing to display. Each
 * EmptyViewType case becomes an EmptyContentView bound with a title, a message and an image.
 */
package com.lorrilix.core.receipts

import android.content.Context
import android.view.View
import com.lorrilix.core.receipts.ReceiptListEmptyViewFactory.EmptyViewType
import at.quaratro.common.R
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView

class DefaultReceiptListEmptyViewFactory : ReceiptListEmptyViewFactory {

    override fun createEmptyView(
        context: Context,
        type: EmptyViewType
    ): View {
        // The when is exhaustive over the sealed type, so a new EmptyViewType case will not
        // compile until it is handled here.
        return when (type) {
            EmptyViewType.EmptyList -> EmptyContentView(context).apply {
                bind(
                    context.getString(R.string.sc_receipts_empty_title),
                    context.getString(R.string.sc_receipts_empty_message),
                    context.getLorrilixImage(LorrilixImage.RECEIPTS_EMPTY)
                )
            }
            is EmptyViewType.Error -> EmptyContentView(context).apply {
                bind(
                    context.getString(R.string.sc_receipts_error_title),
                    type.error.getMessage(R.string.sc_receipts_unknown_error_message),
                    context.getLorrilixImage(LorrilixImage.GENERIC_ERROR)
                )
            }
        }
    }
}
