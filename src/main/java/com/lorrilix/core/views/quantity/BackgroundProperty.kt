/*
 * Exposes a view's background fill colour as an animatable Int property. The fill is a
 * GradientDrawable background or the styleableLayer inside a RippleDrawable, and set does nothing
 * if neither is found.
 */
package com.lorrilix.core.views.quantity

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.Property
import android.view.View
import at.quaratro.common.util.R

internal class BackgroundProperty(private val fallbackBackgroundColor: Int) :
    Property<View, Int>(Int::class.java, "animatedBackgroundColor") {

    override fun get(view: View): Int {
        // Reading the fill colour needs API 24; below that, or without a matching drawable, get
        // reports the fallback colour.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val drawable = (view.background as? GradientDrawable
                ?: (view.background as? RippleDrawable)
                    ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable)

            drawable?.color?.defaultColor ?: fallbackBackgroundColor
        } else {
            fallbackBackgroundColor
        }
    }

    override fun set(view: View, value: Int) {
        (view.background as? GradientDrawable
            ?: (view.background as? RippleDrawable)
                ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable
                )?.setColor(value)
    }
}
