/*
 * Relays location fixes from the platform location service to each listener kept by the
 * LocationProviderClient base. One shared LocationListener is registered for GPS and, when it is
 * enabled, for the network provider, using the constructor's interval in milliseconds and minimum
 * distance in metres. Stopping removes that one listener from both providers.
 */
package com.lorrilix.core.site.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import com.lorrilix.core.site.location.provider.LocationProviderClient
import com.lorrilix.util.util.ContextProvider

internal class AndroidLocationProviderClient(
    private val interval: Long,
    private val distance: Float
) : LocationProviderClient() {

    /**
     * Null when the service is not a LocationManager, and then start and stop do nothing.
     */
    private val locationManager = ContextProvider.applicationContext.getSystemService(
        Context.LOCATION_SERVICE
    ) as? LocationManager

    private val locationListener = LocationListener { location ->
        for (locationListener in locationListeners) {
            locationListener.onLocationUpdate(location)
        }
    }

    @SuppressLint("MissingPermission")
    override fun startUpdatingLocation() {
        locationManager?.apply {
            requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, distance, locationListener)
            if (isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, distance, locationListener)
            }
        }
    }

    override fun stopUpdatingLocation() {
        locationManager?.apply {
            removeUpdates(locationListener)
        }
    }
}
