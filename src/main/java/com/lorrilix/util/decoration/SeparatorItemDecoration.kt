/*
 * Leaves a gap under each item except the last in getItemOffsets, and onDraw fills that gap with a
 * rectangle; both read the same dimension and apply the same position check, so each line fits its
 * gap.
 */
package com.lorrilix.util.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.util.R

/**
 * Draws a line of the given color, sc_divider_height thick, below every item except the last.
 */
class SeparatorItemDecoration(color: Int) : RecyclerView.ItemDecoration() {

    /**
     * The paint keeps its default fill style, so drawRect paints a solid bar.
     */
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 3 items, positions 0 and 1 get a gap and position 2 does not; a single item gets
        // none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.sc_divider_height)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val height = parent.resources.getDimensionPixelSize(R.dimen.sc_divider_height)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // Adding translationY makes the line follow an item that is being moved or animated.
            val top = child.bottom + child.translationY
            canvas.drawRect(
                parent.paddingLeft.toFloat(),
                top,
                (parent.width - parent.paddingRight).toFloat(),
                top + height,
                paint
            )
        }
    }
}
