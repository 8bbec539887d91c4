/*
 * Holds the settings for restoring a saved session: whether confirmation is needed, which mode and
 * extent apply, and how old a stored cart may be. isCartStillValid checks a stored timestamp in
 * milliseconds against that age limit.
 */
package com.lorrilix.core.cart

import android.text.format.DateUtils
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class SessionRestorationConfig(
    val requiresConfirmation: Boolean,
    val cartAgeLimit: AgeLimit,
    val mode: Mode = Mode.AUTOMATIC,
    val restorationExtent: RestorationExtent = RestorationExtent.SITE_AND_CART
) {

    enum class Mode {

        AUTOMATIC,
        MANUAL;

        /**
         * Maps each mode one-to-one onto the mode of the same name in CartRestorationConfig.
         */
        fun toCartRestorationMode(): CartRestorationConfig.Mode {
            return when (this) {
                AUTOMATIC -> CartRestorationConfig.Mode.AUTOMATIC
                MANUAL -> CartRestorationConfig.Mode.MANUAL
            }
        }
    }

    enum class RestorationExtent {

        /**
         * Only cart will be restored.
         */
        CART_ONLY,

        /**
         * If possible, also the current site will be restored.
         */
        SITE_AND_CART,
    }

    fun isCartStillValid(timestamp: Long): Boolean {
        return when (cartAgeLimit) {
            is SameDay -> DateUtils.isToday(timestamp)
            is Unlimited -> true
            is Days -> {
                val calendar = Calendar.getInstance()
                // A limit of 2 moves the calendar back 2 days from now, and the timestamp must be
                // strictly later than that moment.
                calendar.add(Calendar.DATE, -cartAgeLimit.value)
                timestamp > calendar.timeInMillis
            }
            is Hours -> {
                // A limit of 3 gives 10,800,000 ms, and the cart stays valid while less time than
                // that has passed since the timestamp.
                val toStored = cartAgeLimit.value.toDuration(DurationUnit.HOURS).inWholeMilliseconds

                toStored > System.currentTimeMillis() - timestamp
            }
            is Minutes -> {
                val toStored = cartAgeLimit.value.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

                toStored > System.currentTimeMillis() - timestamp
            }
        }
    }
}
