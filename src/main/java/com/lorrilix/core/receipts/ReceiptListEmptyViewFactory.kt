/*
 * Contract for building a receipt list's placeholder view, either for an empty result or for a
 * ResourceError.
 */
package com.lorrilix.core.receipts

import android.content.Context
import android.view.View
import com.lorrilix.util.resource.ResourceError

interface ReceiptListEmptyViewFactory {

    sealed class EmptyViewType {
        object EmptyList : EmptyViewType()
        class Error(val error: ResourceError) : EmptyViewType()
    }

    fun createEmptyView(context: Context, type: EmptyViewType): View
}
