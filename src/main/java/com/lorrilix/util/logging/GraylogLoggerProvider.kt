package com.lorrilix.util.logging

/**
 * Offers possibility to log to a graylog server. This an alternative to logcat
 * that is more dynamic and also offers possibility to keep logs on a server.
 *
 * By providing an implementation of `graylogLogger`, it will enable graylog logging. See the
 * [GraylogLogger] interface for further information.
 */
object GraylogLoggerProvider {
    /**
     * While this is null, graylog output is dropped silently, but logcat output through Timber
     * still happens.
     */
    var graylogLogger: GraylogLogger? = null
}
