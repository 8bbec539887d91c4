/*
 * Converts between dp, px and sp using a context's display metrics. When no context is passed,
 * ContextProvider.context is used, which is the current activity if one is held and otherwise the
 * application context.
 */
package com.lorrilix.util.util

import android.content.Context
import android.os.Build
import android.util.TypedValue

class ConverterUtils {
    companion object {
        /**
         * Convert dp to px
         */
        @JvmStatic
        fun convertDpToPx(dp: Float, ctx: Context = ContextProvider.context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.resources.displayMetrics)

        /**
         * The Int form truncates, so 10 dp at density 2.625 gives 26.25, returned as 26.
         */
        @JvmStatic
        fun convertDpToPx(dp: Int, ctx: Context = ContextProvider.context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), ctx.resources.displayMetrics).toInt()

        @JvmStatic
        fun convertPxToSp(px: Float, ctx: Context = ContextProvider.context): Float {
            val scale = ctx.resources.displayMetrics.scaledDensity

            // On releases above UPSIDE_DOWN_CAKE the platform derives the sp value from the
            // metrics. Earlier ones divide by scaledDensity, so 48 px at scale 3 gives 16 sp.
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, ctx.resources.displayMetrics)
            } else {
                px / scale
            }
        }
    }
}
