/*
 * Maps a backend identifier string to a device type, with NONE and GENERIC as fixed objects and
 * UNKNOWN keeping any other identifier as given.
 */
package com.lorrilix.core.ui_datamodel

sealed class TheftProtectionDevice(val backendName: String) {
    object GENERIC : TheftProtectionDevice("GENERIC")
    object NONE : TheftProtectionDevice("NONE")
    data class UNKNOWN(val name: String) : TheftProtectionDevice(name)

    companion object {
        @JvmStatic
        fun fromBackendIdentifier(identifier: String?): TheftProtectionDevice = when (identifier) {
            // Null and the empty string both map to NONE.
            null,
            "",
            NONE.backendName -> NONE
            GENERIC.backendName -> GENERIC
            else -> UNKNOWN(identifier)
        }
    }
}
