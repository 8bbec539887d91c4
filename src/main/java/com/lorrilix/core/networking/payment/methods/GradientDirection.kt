/*
 * Names the gradient directions used for card backgrounds and maps each one to its
 * GradientDrawable orientation.
 */
package com.lorrilix.core.networking.payment.methods

import android.graphics.drawable.GradientDrawable

enum class GradientDirection {
    TOP_TO_BOTTOM, LEFT_TO_RIGHT, BOTTOM_LEFT_TO_TOP_RIGHT, TOP_LEFT_TO_BOTTOM_RIGHT;

    /**
     * The when covers all four constants with no else, so any added constant needs its own branch
     * here.
     */
    fun toGradientDrawableOrientation() = when (this) {
        TOP_TO_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
        LEFT_TO_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
        BOTTOM_LEFT_TO_TOP_RIGHT -> GradientDrawable.Orientation.BL_TR
        TOP_LEFT_TO_BOTTOM_RIGHT -> GradientDrawable.Orientation.TL_BR
    }
}
