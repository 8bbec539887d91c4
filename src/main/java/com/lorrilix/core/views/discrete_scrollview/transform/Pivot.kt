package com.lorrilix.core.views.discrete_scrollview.transform

import android.view.View

/**
 * A pivot point for scaling and rotating an item, on one axis.
 */
class Pivot(private val axis: Int, private val pivotPoint: Int) {

    fun setOn(view: View?) {
        view ?: return
        if (axis == AXIS_X) {
            view.pivotX = if (pivotPoint == PIVOT_CENTER) view.width * 0.5f else pivotPoint.toFloat()
        } else {
            view.pivotY = if (pivotPoint == PIVOT_CENTER) view.height * 0.5f else pivotPoint.toFloat()
        }
    }

    enum class X {
        CENTER;

        fun create(): Pivot = Pivot(AXIS_X, PIVOT_CENTER)
    }

    enum class Y {
        CENTER;

        fun create(): Pivot = Pivot(AXIS_Y, PIVOT_CENTER)
    }

    companion object {
        const val AXIS_X = 0
        const val AXIS_Y = 1
        private const val PIVOT_CENTER = -1
    }
}
