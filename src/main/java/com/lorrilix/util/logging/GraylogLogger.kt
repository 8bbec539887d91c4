package com.lorrilix.util.logging

/**
 * LorrilixLogger calls this only for sendToGraylog calls, with the emoji prefix already added to
 * the message.
 */
interface GraylogLogger {
    /**
     * The level is a timber log level constant. I.e. android.util.Log.VERBOSE
     */
    fun log(
        level: Int,
        tag: String?,
        message: String,
        t: Throwable?
    )
}
