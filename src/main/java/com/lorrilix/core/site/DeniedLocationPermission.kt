/*
 * Denied location-related permission kinds, each carrying its name as a string.
 */
package com.lorrilix.core.site

enum class DeniedLocationPermission(val internalName: String) {
    LOCATION("LOCATION"),
    FINE_LOCATION("FINE_LOCATION"), BLE("BLE");
}
