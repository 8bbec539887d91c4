package com.lorrilix.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorrilix.util.util.ConverterUtils

/**
 * A layout cut like a paper receipt: its top and bottom edges are drawn as zig-zag teeth, and
 * background and children are clipped to that outline.
 */
class ZigZagLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val toothWidth = ConverterUtils.convertDpToPx(8f, context)
    private val toothHeight = ConverterUtils.convertDpToPx(4f, context)
    private val outline = Path()

    init {
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outline.reset()
        val width = w.toFloat()
        val height = h.toFloat()
        // top edge, left to right: valleys at toothHeight, peaks at 0
        outline.moveTo(0f, toothHeight)
        var x = 0f
        while (x < width) {
            outline.lineTo(minOf(x + toothWidth / 2, width), 0f)
            outline.lineTo(minOf(x + toothWidth, width), toothHeight)
            x += toothWidth
        }
        // bottom edge, right to left: valleys at height - toothHeight, peaks at height
        outline.lineTo(width, height - toothHeight)
        x = width
        while (x > 0f) {
            outline.lineTo(maxOf(x - toothWidth / 2, 0f), height)
            outline.lineTo(maxOf(x - toothWidth, 0f), height - toothHeight)
            x -= toothWidth
        }
        outline.close()
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(outline)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
