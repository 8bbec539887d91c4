/*
 * Applies a given font family to spanned text while keeping the paint's current style, for both
 * drawing and measuring.
 */
package com.lorrilix.util.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val font: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        update(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        update(textPaint)
    }

    private fun update(textPaint: TextPaint) {
        // A paint with no typeface counts as NORMAL; otherwise its bold or italic style carries
        // over to the new font.
        val style = textPaint.typeface?.style ?: Typeface.NORMAL

        textPaint.typeface = Typeface.create(font, style)
    }
}
