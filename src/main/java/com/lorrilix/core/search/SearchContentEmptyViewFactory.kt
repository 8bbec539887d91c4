/*
 * Declares the contract for building search empty-state views and the closed set of states they
 * can represent.
 */
package com.lorrilix.core.search

import android.content.Context
import android.view.View
import com.lorrilix.util.resource.ResourceError

interface SearchContentEmptyViewFactory {
    fun createEmptyView(context: Context, type: EmptyViewType): View

    sealed class EmptyViewType {
        object NoContent : EmptyViewType()
        object NotFound : EmptyViewType()
        /**
         * Error carries the failure to describe and a retry callback that does nothing by default.
         */
        class Error(val error: ResourceError, val onActionClick: () -> Unit = {}) : EmptyViewType()
    }
}
