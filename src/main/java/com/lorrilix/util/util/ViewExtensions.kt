/*
 * Adds View helpers for assigning ids and finding a view's on-screen centre, plus a way to apply a
 * TextStyle to a TextView.
 */
@file:JvmName("ViewExtensions")

package com.lorrilix.util.util

import android.graphics.Point
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.lorrilix.util.view.style.TextStyle

fun View.generateViewIdIfNeeded() {
    if (this.id == View.NO_ID) {
        this.id = View.generateViewId()
    }
}

/**
 * Uses the measured size, so before the first measure pass the point is just the top-left screen
 * position.
 */
fun View.getCenterPoint(): Point {
    val coordinates = IntArray(2)
    getLocationOnScreen(coordinates)
    val x = coordinates[0] + measuredWidth / 2
    val y = coordinates[1] + measuredHeight / 2
    return Point(x, y)
}

val View.centerPoint: Point
    /**
     * Sets the JVM getter name, so Java callers use centerPoint() instead of getCenterPoint().
     */
    @JvmName("centerPoint")
    get() = getCenterPoint()

fun TextView.applyStyle(
    style: TextStyle
) {
    setTextColor(style.textColor)
    style.textSize?.let { size ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Auto-sizing is turned off so that the fixed size set next is not overridden.
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
    typeface = style.typeface
}
