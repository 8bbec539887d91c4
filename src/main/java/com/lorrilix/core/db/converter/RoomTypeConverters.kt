/*
 * Converts values Room cannot store directly into column values: Date to and from epoch
 * milliseconds, and InitPaymentRequest.Event to and from JSON text through Gson. On the JSON path,
 * errors are logged and returned as null instead of thrown.
 */
package com.lorrilix.core.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.DateTypeAdapter
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.util.logging.LorrilixLogger
import java.util.Date

class RoomTypeConverters {

    @TypeConverter
    fun getDateFromTimestamp(timestamp: Long?): Date? {
        return if (timestamp != null) Date(timestamp) else null
    }

    @TypeConverter
    fun getTimestampFromDate(date: Date?): Long? {
        return date?.time
    }

    /**
     * Both event methods share this one instance, so Date fields inside an event are written and
     * read through the same DateTypeAdapter.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateTypeAdapter())
        .create()

    @TypeConverter
    fun getStringFromInitPaymentRequestEvent(value: InitPaymentRequest.Event): String? {
        return try {
            gson.toJson(value)
        } catch (t: Throwable) {
            LorrilixLogger.e(LOG_TAG, "getStringFromCartModificationEvent: " + value.toString(), t)
            null
        }
    }

    @TypeConverter
    fun getInitPaymentRequestEventFromString(value: String): InitPaymentRequest.Event? {
        // If the text does not parse into an Event, the result is null rather than an exception,
        // so callers must allow for a missing event.
        return try {
            gson.fromJson(value, InitPaymentRequest.Event::class.java)
        } catch (t: Throwable) {
            LorrilixLogger.e(LOG_TAG, "getInitPaymentRequestEvent: $value", t)
            null
        }
    }

    companion object {
        private const val LOG_TAG = "RoomTypeConverters"
    }
}
