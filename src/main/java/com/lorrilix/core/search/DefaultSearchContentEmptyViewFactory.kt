/*
 * Turns a search empty-state type into an EmptyContentView bound with a title, message and image
 * chosen for that case. NoContent and NotFound only bind fixed texts and images. Error also takes
 * its message from the carried ResourceError and shows a try-again button wired to the callback
 * the type carries.
 */
package com.lorrilix.core.search

import android.content.Context
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.search.SearchContentEmptyViewFactory.EmptyViewType
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView

class DefaultSearchContentEmptyViewFactory : SearchContentEmptyViewFactory {

    override fun createEmptyView(context: Context, type: EmptyViewType): View {
        // The when covers the sealed EmptyViewType, so a new subtype will not compile until a
        // branch is added here. Each call creates a new view.
        return when (type) {
            is EmptyViewType.NoContent -> { EmptyContentView(context).also {
                it.bind(
                    context.getString(R.string.sc_search_no_categories_title),
                    context.getString(R.string.sc_scan_search_empty_message),
                    context.getLorrilixImage(LorrilixImage.CATEGORIES_EMPTY)
                )
            }}
            is EmptyViewType.NotFound -> EmptyContentView(context).also {
                it.bind(
                    context.getString(R.string.sc_search_no_product_found_title),
                    context.getString(R.string.sc_search_not_found_message),
                    context.getLorrilixImage(LorrilixImage.SEARCH_EMPTY)
                )
            }
            is EmptyViewType.Error -> EmptyContentView(context).also { view ->
                view.bind(
                    context.getString(R.string.sc_search_error_title),
                    type.error.getMessage(R.string.sc_search_unknown_error_message),
                    context.getLorrilixImage(LorrilixImage.GENERIC_ERROR)
                )
                // Only the Error branch touches the action button, making it visible and giving it
                // the try-again label.
                view.actionButton.visibility = View.VISIBLE
                view.actionButton.contentTxt.text = context.getString(R.string.sc_try_again)
                // The click goes to the Error's onActionClick, which is a no-op unless the caller
                // passed one.
                view.actionButton.setOnClickListener { type.onActionClick() }
            }
        }
    }
}
