/*
 * Recolors, rounds or borders a view's background in place, adapting to whatever drawable it
 * currently has. A null background is replaced by a new drawable. A ColorDrawable or
 * GradientDrawable is edited directly, and for a LayerDrawable only its GradientDrawable layers
 * are edited. Any other type is logged and left unchanged. Each method calls mutate first, so the
 * edit does not leak into other views whose drawables share the same resource state.
 */
package com.lorrilix.core.style

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.applyBorder

object StyleUtils {

    /**
     * For example, a LayerDrawable holding a GradientDrawable and a bitmap layer gets only the
     * gradient layer recolored.
     */
    fun setBackgroundColor(view: View, color: LorrilixColor) {
        // Without mutate, changing a drawable inflated from a shared resource could also change
        // every other view using that resource.
        view.background?.mutate()
        when (val background = view.background) {
            null -> view.background = ColorDrawable(LorrilixColor.parse(color))
            is ColorDrawable -> return background.setColor(LorrilixColor.parse(color))
            is GradientDrawable -> return background.setColor(LorrilixColor.parse(color))
            is LayerDrawable -> {
                for (i in 0 until background.numberOfLayers) {
                    val drawable = background.getDrawable(i)
                    if (drawable is GradientDrawable) {
                        drawable.setColor(LorrilixColor.parse(color))
                    }
                }
                return
            }
            else -> error(background)
        }
    }

    /**
     * A ColorDrawable background is not handled here, so it falls through to the logging branch
     * and keeps square corners.
     */
    fun setBackgroundCorners(view: View, radius: Float) {
        view.background?.mutate()
        when (val background = view.background) {
            // The new GradientDrawable gets only the radius and no fill color.
            null -> view.background = GradientDrawable().apply { setCornerRadius(radius) }
            is GradientDrawable -> return background.setCornerRadius(radius)
            is LayerDrawable -> {
                for (i in 0 until background.numberOfLayers) {
                    val drawable = background.getDrawable(i)
                    if (drawable is GradientDrawable) {
                        drawable.setCornerRadius(radius)
                    }
                }
                return
            }
            else -> error(background)
        }
    }

    fun setBackgroundBorder(view: View, border: Border) {
        view.background?.mutate()
        when (val background = view.background) {
            // The border is applied to a fresh GradientDrawable that has no fill color.
            null -> view.background = GradientDrawable().apply { applyBorder(border) }
            is GradientDrawable -> return background.applyBorder(border)
            is LayerDrawable -> {
                for (i in 0 until background.numberOfLayers) {
                    val drawable = background.getDrawable(i)
                    if (drawable is GradientDrawable) {
                        drawable.applyBorder(border)
                    }
                }
                return
            }
            else -> error(background)
        }
    }

    /**
     * Only logs the drawable's class name and does not throw, so callers continue with the
     * background unchanged.
     */
    private fun error(background: Drawable) {
        LorrilixLogger.e(message = "Unsupported background type: ${background::class.java.simpleName}")
    }
}
