/*
 * Kinds of trace log action; Gson writes the constant's name, SESSIONSTART, into the request JSON.
 */
package com.lorrilix.core.networking.trace

internal enum class LogAction {
    SESSIONSTART
}
