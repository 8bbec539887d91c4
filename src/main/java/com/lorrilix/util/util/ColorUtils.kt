/*
 * Shades a color toward black or white by linear ARGB blending.
 */
package com.lorrilix.util.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils.blendARGB

object ColorUtils {
    /**
     * A ratio of 0 returns the color unchanged and 1 returns opaque black, and alpha is blended
     * too.
     */
    fun getDarkerColor(@ColorInt color: Int, darkeningRatio: Float): Int =
            blendARGB(color, Color.BLACK, darkeningRatio)

    fun getLighterColor(@ColorInt color: Int, lighteningRatio: Float): Int =
            blendARGB(color, Color.WHITE, lighteningRatio)
}
