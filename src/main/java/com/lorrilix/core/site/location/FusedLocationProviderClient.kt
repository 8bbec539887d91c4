/*
 * Delivers fused location fixes from Google Play services to each listener kept by the
 * LocationProviderClient base. Start sends a balanced-power request every 30 seconds that accepts
 * updates as often as every 10 seconds, and stop removes the single callback again.
 */
package com.lorrilix.core.site.location

import android.annotation.SuppressLint
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.lorrilix.core.site.location.provider.LocationProviderClient
import com.lorrilix.util.util.ContextProvider

internal class FusedLocationProviderClient() : LocationProviderClient() {

    companion object {
        private const val LOCATION_REQUEST_INTERVAL_MILLIS = 30000L //30s
        private const val LOCATION_REQUEST_FASTEST_INTERVAL_MILLIS = 10000L //10s
    }

    private val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(ContextProvider.applicationContext)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A result with no last location is dropped, and only the newest fix of a batch is
            // passed on.
            val lastLocation = locationResult.lastLocation ?: return
            for (locationListener in locationListeners) {
                locationListener.onLocationUpdate(lastLocation)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun startUpdatingLocation() {
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, LOCATION_REQUEST_INTERVAL_MILLIS)
            .setMinUpdateIntervalMillis(LOCATION_REQUEST_FASTEST_INTERVAL_MILLIS)
            .build()
        // Callbacks run on the main looper, so listeners are notified on the main thread whatever
        // the calling thread.
        fusedLocationProvider.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    override fun stopUpdatingLocation() {
        fusedLocationProvider.removeLocationUpdates(locationCallback)
    }
}
