/*
 * A text span that forwards taps to a lambda and underlines its text, set after the base styling
 * so the underline takes effect.
 */
package com.lorrilix.util.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ClickHandler(private val handler: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) = handler()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
