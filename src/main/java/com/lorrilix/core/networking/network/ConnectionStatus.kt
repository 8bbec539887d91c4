/*
 * Describes a connection as an interface kind and a quality level, defaulting to an unknown
 * interface of functional quality.
 */
package com.lorrilix.core.networking.network

data class ConnectionStatus(val connectionInterface: ConnectionInterface = ConnectionInterface.Unknown,
                                     val connectionQuality:ConnectionQuality = ConnectionQuality.Functional) {
    sealed class ConnectionInterface(val name: String) {
        data object Unknown: ConnectionInterface("unknown")
        data class WiFi(val ssid: String?): ConnectionInterface("wifi")
        data object Cellular: ConnectionInterface("cellular")
        data object NotConnected: ConnectionInterface("notConnected")
    }
    enum class ConnectionQuality {
        NotConnectedToInternet, SlowNetwork, CaptivePortal, Functional
    }

    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore it, and a copy starts unconsumed.
     */
    var isConsumed = false
}
