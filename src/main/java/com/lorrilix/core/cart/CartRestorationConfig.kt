/*
 * Holds the cart restoration settings and decides, from a stored timestamp, whether a cart is
 * still young enough to restore. Its mode can be mapped onto the matching SessionRestorationConfig
 * mode.
 */
package com.lorrilix.core.cart

import android.text.format.DateUtils
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Deprecated("Use SessionRestorationConfig instead", ReplaceWith("SessionRestorationConfig"))
class CartRestorationConfig(
    val requiresConfirmation: Boolean,
    val ageLimit: AgeLimit,
    val mode: Mode = Mode.AUTOMATIC
) {
    enum class Mode {
        AUTOMATIC,
        MANUAL;

        fun toSessionRestorationMode(): SessionRestorationConfig.Mode = when (this) {
            AUTOMATIC -> SessionRestorationConfig.Mode.AUTOMATIC
            MANUAL -> SessionRestorationConfig.Mode.MANUAL
        }
    }

    @Deprecated(message = "This function will be removed in the feature.")
    fun shouldRestoreCart(timestamp: Long): Boolean {
        // Each kind of age limit gets its own test: Unlimited always restores, SameDay checks the
        // calendar day, and Hours and Minutes compare the milliseconds elapsed since the
        // timestamp.
        return when (val ageLimit = ageLimit) {
            is Unlimited -> true
            is SameDay -> DateUtils.isToday(timestamp)
            is Days -> {
                // Moving today's date back keeps the current time of day, so a limit of 2 checked
                // at 18:00 accepts carts saved after 18:00 two days earlier.
                val calendar = Calendar.getInstance().apply { add(Calendar.DATE, -ageLimit.value) }
                // The comparison is strict, so a timestamp exactly at the cutoff is not restored.
                timestamp > calendar.timeInMillis
            }
            is Hours -> ageLimit.value.toDuration(DurationUnit.HOURS).inWholeMilliseconds > System.currentTimeMillis() - timestamp
            is Minutes -> ageLimit.value.toDuration(DurationUnit.MINUTES).inWholeMilliseconds > System.currentTimeMillis() - timestamp
        }
    }
}
