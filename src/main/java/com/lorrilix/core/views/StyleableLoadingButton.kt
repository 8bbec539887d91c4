/*
 * Restyles a LoadingButton from a ButtonStyle. The icon, text and loading indicator take the
 * foreground colour. The fill, corners and stroke are changed only when the background is a
 * RippleDrawable whose second layer is a GradientDrawable; any other background is left as is. The
 * elevation and text attributes are applied in every case.
 */
package com.lorrilix.core.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.LoadingButton

class StyleableLoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LoadingButton(context, attrs, defStyleAttr) {

    fun applyButtonStyle(style: ButtonStyle) {
        setIconTint(style.foregroundColor)
        setTextColor(style.foregroundColor)
        setLoadingColor(style.foregroundColor)

        // This expects layer 0 to be the ripple mask and layer 1 to be the visible shape.
        val rippleDrawable = (background as? RippleDrawable)
        val rippleDrawableMask = rippleDrawable?.getDrawable(0)
        val rippleDrawableBackground = rippleDrawable?.getDrawable(1) as? GradientDrawable

        rippleDrawableBackground?.let { drawable ->
            drawable.mutate()
            drawable.setColor(style.backgroundColor)
            drawable.cornerRadius = style.cornerRadius

            // The mask gets the same corner radius, so the ripple is clipped to the rounded shape.
            rippleDrawableMask?.let { mask ->
                (mask as? GradientDrawable)?.let { maskDrawable ->
                    maskDrawable.mutate()
                    maskDrawable.cornerRadius = style.cornerRadius
                }
            }

            // A null border width or colour gives a zero-width transparent stroke.
            drawable.setStroke(
                style.borderWidth ?: 0,
                style.borderColor ?: ContextCompat.getColor(context, android.R.color.transparent)
            )
        }

        elevation = style.elevation

        style.textStyle?.textSize?.let {
            setTextSize(it)
        }
        style.textStyle?.typeface?.let {
            setTypeface(it)
        }
        // When a text style is present, its text colour overrides the foreground colour set at the
        // top of this method.
        style.textStyle?.let {
            setTextColor(it.textColor)
        }
    }
}
