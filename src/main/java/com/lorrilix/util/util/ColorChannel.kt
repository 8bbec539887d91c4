/*
 * Reads or replaces a single 8-bit channel of a packed ARGB color int, using
 * android.graphics.Color's component accessors and argb.
 */
package com.lorrilix.util.util

import android.graphics.Color

enum class ColorChannel {
    RED, GREEN, BLUE, ALPHA;

    companion object {
        /**
         * Returns the channel as 0..255. This companion overload takes a channel and a color,
         * unlike the enum's built-in valueOf(String).
         */
        fun valueOf(channel: ColorChannel, color: Int) =
            when (channel) {
                ALPHA -> Color.alpha(color)
                RED -> Color.red(color)
                GREEN -> Color.green(color)
                BLUE -> Color.blue(color)
            }

        /**
         * Splits the color, swaps in channelValue for the chosen channel and repacks it, with
         * channelValue expected in 0..255. For example, RED 0 on 0xFF112233 gives 0xFF002233.
         */
        fun set(channel: ColorChannel, channelValue: Int, currentColor: Int): Int {
            val alpha = Color.alpha(currentColor)
            val red = Color.red(currentColor)
            val green = Color.green(currentColor)
            val blue = Color.blue(currentColor)

            return when (channel) {
                ALPHA -> Color.argb(channelValue, red, green, blue)
                RED -> Color.argb(alpha, channelValue, green, blue)
                GREEN -> Color.argb(alpha, red, channelValue, blue)
                BLUE -> Color.argb(alpha, red, green, channelValue)
            }
        }
    }
}
