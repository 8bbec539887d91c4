/*
 * Builds colored shapes with per-corner radii and an optional outline, and can wrap one in a touch
 * ripple. Each shape is loaded from one shared resource through the application context from
 * ContextProvider, so that context must be available first. createDrawableWithRipple calls
 * createDrawable twice, once for the background and once for the ripple mask.
 */
package com.lorrilix.util.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import at.quaratro.common.util.R

object DrawableUtils {

    fun createDrawable(
        @ColorInt color: Int,
        cornerRadius: CornerRadius = CornerRadius(0f),
        strokeWidth: Int = 0,
        @ColorInt strokeColor: Int = 0
    ): GradientDrawable = (ResourcesCompat.getDrawable(
        ContextProvider.getApplicationContext().resources,
        R.drawable.custom_drawable,
        null
    ) as GradientDrawable)
        .apply {
            // Drawables loaded from the same resource share state, so without mutate the color and
            // corner changes would leak into every other user of that resource.
            mutate()
            setColor(color)
            // The array holds an x and y radius for each corner, in the order top-left, top-right,
            // bottom-right, bottom-left. Passing each value twice gives circular corners.
            cornerRadii = floatArrayOf(
                cornerRadius.topLeft, cornerRadius.topLeft,
                cornerRadius.topRight, cornerRadius.topRight,
                cornerRadius.bottomRight, cornerRadius.bottomRight,
                cornerRadius.bottomLeft, cornerRadius.bottomLeft
            )
            setStroke(strokeWidth, strokeColor)
        }

    fun createDrawableWithRipple(
        @ColorInt color: Int,
        @ColorInt rippleColor: Int,
        cornerRadius: CornerRadius = CornerRadius(0f),
        strokeWidth: Int = 0,
        @ColorInt strokeColor: Int = 0
    ): Drawable = run {
        val backgroundDrawable = createDrawable(
            color,
            cornerRadius = cornerRadius,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor
        )
        // This drawable is the mask, so the ripple is clipped to the same rounded outline. It gets
        // no stroke.
        val rippleDrawable = createDrawable(
            rippleColor,
            cornerRadius = cornerRadius
        )
        RippleDrawable(ColorStateList.valueOf(rippleColor), backgroundDrawable, rippleDrawable)

    }

    data class CornerRadius(
        val topLeft: Float = 0f,
        val topRight: Float = 0f,
        val bottomRight: Float = 0f,
        val bottomLeft: Float = 0f
    ) {
        /**
         * Sets all four corners alike, for example CornerRadius(8f) gives 8f on every corner. The
         * default CornerRadius(0f) resolves here.
         */
        constructor(radius: Float) : this(radius, radius, radius, radius)
    }
}
