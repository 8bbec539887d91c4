/*
 * Holds pattern strings in the letter syntax of date formatters, for showing dates, weekdays,
 * times, card expiry dates and month names.
 */
package com.lorrilix.util.util

class DateTimeUtils {

    companion object {
        const val DATE = "dd.MM.yyyy"
        const val DAY_OF_WEEK_AND_DATE = "EEE dd.MM.yyyy"
        const val TIME = "HH:mm"
        const val DATE_AND_TIME = "dd.MM.yyyy HH:mm"
        const val CREDIT_CARD_FORMAT = "MM/yyyy"
        const val CREDIT_CARD_FORMAT_SHORT = "MM/yy"
        const val MONTH = "MMMM"
        const val MONTH_AND_YEAR = "MMMM yyyy"
    }
}
