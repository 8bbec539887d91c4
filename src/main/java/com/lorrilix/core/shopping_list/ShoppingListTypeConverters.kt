/*
 * Lets Room store Date values as epoch-millisecond Long columns and read them back, with null
 * passing through unchanged.
 */
package com.lorrilix.core.shopping_list

import androidx.room.TypeConverter
import java.util.Date

class ShoppingListTypeConverters {

    @TypeConverter
    fun getDateFromTimestamp(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    @TypeConverter
    fun getTimestampFromDate(date: Date?): Long? {
        return date?.time
    }
}
