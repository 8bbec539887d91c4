/*
 * Wraps the platform constructors for NotificationChannel and LineHeightSpan.Standard in static
 * methods marked DoNotInline. This way, code shrinkers keep each of these API-level-specific calls
 * in its own method instead of merging it into callers.
 */
package at.quaratro.billa_checkout.notifications

import android.app.NotificationChannel
import android.text.style.LineHeightSpan

import androidx.annotation.DoNotInline

object ChannelApiModelOutline0 {
    @JvmStatic
    @DoNotInline
    fun m(
        string1: String?,
        sequence: CharSequence?,
        i: Int,
    ): NotificationChannel {
        return NotificationChannel(string1, sequence, i)
    }

    @JvmStatic
    @DoNotInline
    fun m(i: Int): LineHeightSpan.Standard {
        return LineHeightSpan.Standard(i)
    }

    @JvmStatic
    @DoNotInline
    fun m() {
    }

    @JvmStatic
    @DoNotInline
    fun m1() {
    }
}
