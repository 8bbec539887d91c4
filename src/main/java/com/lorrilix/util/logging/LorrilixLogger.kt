package com.lorrilix.util.logging

import android.util.Log

import timber.log.Timber

/**
 * All public methods funnel into log. Graylog output is opt-in per call because sendToGraylog
 * defaults to false, even for errors.
 */
class LorrilixLogger {

    companion object {
        /**
         * Use this for verbose logs, such as logging every custom UI interaction or every component
         * that was initialized.
         */
        fun v(
            tag: String? = null,
            message: String,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.VERBOSE,
                tag,
                message,
                null,
                sendToGraylog
            )
        }

        /**
         * Use this for debug logs, such as logging events or screen navigations or functional steps.
         */
        fun d(
            tag: String? = null,
            message: String,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.DEBUG,
                tag,
                message,
                null,
                sendToGraylog
            )
        }

        /**
         * Use this for info logs, such as logging important functional steps like user enqueued
         * or synchronized something. Makes sense to always send IS logs to graylog to
         * have basic info about user journey in the server as well and not just logcat.
         */
        fun i(
            tag: String? = null,
            message: String,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.INFO,
                tag,
                message,
                null,
                sendToGraylog
            )
        }

        /**
         * Use this for warning logs if something was not successful, but there could be retry behaviour
         * or something is easily recoverable. E.g. no internet, timeout
         */
        fun w(
            tag: String? = null,
            throwable: Throwable? = null,
            message: String? = null,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.WARN,
                tag,
                message,
                throwable,
                sendToGraylog
            )
        }

        /**
         * Use this for error logs that should not happen, with a valid Throwable. If there is no Throwable present,
         * instead use [e] without a [Throwable]. If there is a string message available instead of a Throwable instance,
         * use [e] without a Throwable Parameter.
         * Make sure to always send error logs to graylog. If there is a Throwable instance, make sure to record it via
         * crashlytics NonFatalException as well.
         */
        fun e(
            tag: String? = null,
            throwable: Throwable,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.ERROR,
                tag,
                null,
                throwable,
                sendToGraylog
            )
        }

        /**
         * Use this for error logs that should not happen and are not caused by a Throwable
         * If there is a Throwable present, instead use [e] with the Throwable parameter.
         * Make sure to keep a good error message to allow good debugging in logs and crashlytics.
         * Always send error logs to graylog.
         */
        fun e(
            tag: String? = null,
            message: String,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.ERROR,
                tag,
                message,
                null,
                sendToGraylog
            )
        }

        /**
         * Use this for error logs that should not happen, with a valid Throwable and an additional message.
         * If there is no Throwable present,
         * instead use [e] without a [Throwable]. If there is a string message available instead of a Throwable instance,
         * use [e] without a Throwable Parameter.
         * Make sure to always send error logs to graylog. If there is a Throwable instance, make sure to record it via
         * crashlytics NonFatalException as well.
         */
        fun e(
            tag: String? = null,
            message: String,
            throwable: Throwable,
            sendToGraylog: Boolean = false
        ) {
            log(
                Log.ERROR,
                tag,
                message,
                throwable,
                sendToGraylog
            )
        }

        /**
         * The prefix goes only into the graylog message, never into the Timber output. VERBOSE and
         * DEBUG get null, which orEmpty turns into no prefix.
         */
        private fun emojiPrefix(level: Int): String? = when (level) {
            Log.INFO -> "\u2139\ufe0f "
            Log.WARN -> "\u26a0\ufe0f "
            Log.ERROR -> "\u26d4 "
            else -> null
        }

        private fun log(
            level: Int,
            tag: String?,
            message: String?,
            t: Throwable?,
            sendToGraylog: Boolean
        ) {
            // Timber applies a tag only to the next log call, so this must stay directly before
            // Timber.log. With a null tag, no explicit tag is set.
            tag?.also { Timber.tag(it) }
            // The message is null for e(throwable). The w overload may pass both a null message
            // and a null throwable.
            Timber.log(
                level,
                t,
                message
            )

            // Both conditions must hold: the caller opted in and a GraylogLogger is registered.
            if (sendToGraylog) {
                // For example, level WARN with message "timeout" becomes the warning emoji, a
                // space, then "timeout". e(throwable) sends only the prefix as its message.
                GraylogLoggerProvider.graylogLogger?.log(
                    level,
                    tag,
                    emojiPrefix(level).orEmpty() + message.orEmpty(),
                    t
                )
            }
        }
    }
}
