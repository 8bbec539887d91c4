/*
 * Keeps the connection status in a StateFlow fed by a default-network callback, which is
 * registered when the lazy singleton is first used. Each capability change replaces the whole
 * status, and a lost network sets not connected. Between system callbacks the API caller can lower
 * the quality to slow and raise it back to functional, keeping the interface.
 * hasFunctionalConnection reads the current value without suspending.
 */
package com.lorrilix.core.networking.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the current connection status. The interface and quality come from the system's default
 * network; the API caller reports slow and fast requests on top of that.
 */
internal class ConnectivityRepository private constructor(context: Context) {

    /**
     * Holds ConnectionStatus's defaults until the first system callback arrives.
     */
    private val _connectionStatus = MutableStateFlow(ConnectionStatus())
    val connectionStatus: StateFlow<ConnectionStatus> = _connectionStatus.asStateFlow()

    init {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // Registered once, for as long as the singleton lives. A null manager leaves the status at
        // its default.
        connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // Replaces both fields, so a SlowNetwork quality reported earlier is overwritten
                // by the next capability change, for example back to Functional.
                _connectionStatus.value = ConnectionStatus(interfaceOf(networkCapabilities), qualityOf(networkCapabilities))
            }

            override fun onLost(network: Network) {
                _connectionStatus.value = ConnectionStatus(
                    ConnectionStatus.ConnectionInterface.NotConnected,
                    ConnectionStatus.ConnectionQuality.NotConnectedToInternet
                )
            }
        })
    }

    fun hasFunctionalConnection(): Boolean =
        connectionStatus.value.connectionQuality == ConnectionStatus.ConnectionQuality.Functional

    /**
     * Called by the API caller after several requests in a row were slow.
     */
    @JvmName("postSlowNetworkConnection\$internal")
    internal fun postSlowNetworkConnection() {
        // Keeps the interface and lowers only the quality: WiFi with Functional becomes WiFi with
        // SlowNetwork.
        _connectionStatus.update { it.copy(connectionQuality = ConnectionStatus.ConnectionQuality.SlowNetwork) }
    }

    /**
     * Called by the API caller after a fast response; a status that is already functional stays
     * as it is.
     */
    @JvmName("tryPostFunctionalConnection\$internal")
    internal fun tryPostFunctionalConnection() {
        _connectionStatus.update {
            // Returning the same instance leaves the value unchanged, so collectors see no new
            // emission.
            if (it.connectionQuality == ConnectionStatus.ConnectionQuality.Functional) it
            else it.copy(connectionQuality = ConnectionStatus.ConnectionQuality.Functional)
        }
    }

    private fun interfaceOf(capabilities: NetworkCapabilities): ConnectionStatus.ConnectionInterface = when {
        // A quoted SSID loses its surrounding quotes, so "\"Shop\"" becomes Shop. The SSID is null
        // when the transport info is not a WifiInfo.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
            ConnectionStatus.ConnectionInterface.WiFi((capabilities.transportInfo as? WifiInfo)?.ssid?.removeSurrounding("\""))
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionStatus.ConnectionInterface.Cellular
        else -> ConnectionStatus.ConnectionInterface.Unknown
    }

    private fun qualityOf(capabilities: NetworkCapabilities): ConnectionStatus.ConnectionQuality = when {
        // The internet capability is checked first, so a network without it counts as
        // NotConnectedToInternet even if it is also a captive portal.
        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> ConnectionStatus.ConnectionQuality.NotConnectedToInternet
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) -> ConnectionStatus.ConnectionQuality.CaptivePortal
        else -> ConnectionStatus.ConnectionQuality.Functional
    }

    companion object {
        /**
         * Created on first access from the application context; getInstance returns the same
         * object for Java callers.
         */
        @get:JvmName("instance")
        val instance: ConnectivityRepository by lazy { ConnectivityRepository(ContextProvider.applicationContext) }

        @JvmStatic
        fun getInstance(): ConnectivityRepository = instance
    }
}
