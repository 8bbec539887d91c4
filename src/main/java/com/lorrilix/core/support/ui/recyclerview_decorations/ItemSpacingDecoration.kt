/*
 * Adds spacing between RecyclerView items by giving DividerItemDecoration a spacer drawable chosen
 * by the Spacing size. By default it also leaves no offset after the final item.
 */
package com.lorrilix.core.support.ui.recyclerview_decorations

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R

class ItemSpacingDecoration constructor(
        context: Context,
        orientation: Int,
        spacingSize: Spacing?
) : DividerItemDecoration(context, orientation) {

    enum class Spacing {
        TINY,
        SMALL,
        MEDIUM,
        DEFAULT
    }

    /**
     * When false, the item at the last adapter position gets no offset; set it to true to keep the
     * spacing after that item too.
     */
    var drawLastSpacing = false

    init {
        // A null spacingSize matches no branch, so no drawable is set and the parent keeps its
        // default divider.
        val drawable: Drawable? = when (spacingSize) {
            ItemSpacingDecoration.Spacing.TINY -> ContextCompat.getDrawable(context, R.drawable.sc_space_tiny_margin)
            ItemSpacingDecoration.Spacing.SMALL -> ContextCompat.getDrawable(context, R.drawable.sc_space_small_margin)
            ItemSpacingDecoration.Spacing.MEDIUM -> ContextCompat.getDrawable(context, R.drawable.sc_space_medium_margin)
            ItemSpacingDecoration.Spacing.DEFAULT -> ContextCompat.getDrawable(context, R.drawable.sc_space_default_margin)
            else -> null
        }
        drawable?.let {
            setDrawable(it)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        val itemCount = parent.adapter?.itemCount ?: 0

        // With 5 items, position 4 is the last one and gets an empty rect. With no adapter,
        // itemCount is 0, so only position -1 would match.
        if (!drawLastSpacing && position == itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
