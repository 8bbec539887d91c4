/*
 * Creates the view shown for a coupon list that is empty or failed to load. The Error case carries
 * a ResourceError and an action callback that does nothing by default.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.view.View
import com.lorrilix.util.resource.ResourceError

interface CouponListEmptyViewFactory {

    sealed class EmptyViewType {
        object EmptyList : EmptyViewType()
        class Error(
            val error: ResourceError,
            val onActionClick: () -> Unit = {}
        ) : EmptyViewType()
    }

    fun createEmptyView(context: Context, type: EmptyViewType): View
}
