/*
 * Restyles an IconButton from a ButtonStyle. Text and icon get the foreground colour. The
 * background is forced to a GradientDrawable and given the style's fill, corner radius, stroke and
 * elevation. Text size and typeface change only when the style supplies them.
 */
package com.lorrilix.core.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.IconButton

class StyleableIconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): IconButton(context, attrs, defStyleAttr) {

    fun applyButtonStyle(style: ButtonStyle) {
        setTextColor(style.foregroundColor)
        setIconTintColor(style.foregroundColor)

        // Any other background is replaced by the gradient resource. The drawable is then mutated
        // so the colour changes do not reach other views that share its state. A null border width
        // or colour becomes a zero-width transparent stroke.
        if (background !is GradientDrawable)
            setBackgroundResource(R.drawable.sc_drawable_payment_gradient)

        (background as? GradientDrawable)?.mutate()

        (background as? GradientDrawable)?.setColor(style.backgroundColor)
        (background as? GradientDrawable)?.cornerRadius = style.cornerRadius
        (background as? GradientDrawable)?.setStroke(
            style.borderWidth ?: 0,
            style.borderColor ?: ContextCompat.getColor(context, android.R.color.transparent)
        )

        elevation = style.elevation

        // A null text size or typeface leaves the current value untouched.
        style.textSize?.let { contentTxt.textSize = it }
        style.typeface?.let { contentTxt.typeface = it }
    }

}
