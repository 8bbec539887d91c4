/*
 * Draws coloured divider strips beneath receipt rows in a RecyclerView. getItemOffsets reserves
 * height pixels below each RECEIPT_TYPE row whose next item is not a header, and onDraw paints a
 * rectangle into that same gap, so both must keep identical conditions.
 */
package com.lorrilix.core.receipts

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReceiptDividerDecoration(
    private val color: Int,
    private val height: Int,
    private val padding: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Configured once in init and reused by every onDraw call instead of being allocated per
     * frame.
     */
    private val paint = Paint()

    init {
        paint.style = Paint.Style.FILL
        paint.setColor(color)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val type = parent.adapter?.getItemViewType(position)
        // The last item has no successor, so -1 stands in as a type no header matches: with
        // itemCount 5 and position 4, the check 5 > 5 fails.
        val nextType = if (parent.adapter?.itemCount ?: 0 > position + 1)
            parent.adapter?.getItemViewType(position + 1) else -1

        // Adapter view types are compared against enum ordinals, so the adapter must return
        // ReceiptHolderTypes ordinals for this to match.
        if (type == ReceiptHolderTypes.RECEIPT_TYPE.ordinal
            && nextType != ReceiptHolderTypes.HEADER_TYPE.ordinal
        ) {
            outRect.set(0, 0, 0, height)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childCount = parent.childCount

        for (index in 0 until childCount) {
            val view = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(view)
            val type = parent.adapter?.getItemViewType(position)
            val nextType = if (parent.adapter?.itemCount ?: 0 > position + 1)
                parent.adapter?.getItemViewType(position + 1) else -1

            if (type == ReceiptHolderTypes.RECEIPT_TYPE.ordinal
                && nextType != ReceiptHolderTypes.HEADER_TYPE.ordinal) {

                // The strip starts padding pixels in from the left edge, runs to the right edge
                // and fills the height gap reserved below the view.
                c.drawRect(
                    (view.left + padding).toFloat(),
                    view.bottom.toFloat(),
                    view.right.toFloat(),
                    (view.bottom + height).toFloat(),
                    paint
                )
            }
        }
    }
}
