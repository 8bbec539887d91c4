/*
 * Holds a Wi-Fi SSID and a boolean prompt flag.
 */
package com.lorrilix.core.networking.network

data class StoreWifiConfig(val ssid: String, val promptToJoinOnBadNetworkConditions: Boolean)
