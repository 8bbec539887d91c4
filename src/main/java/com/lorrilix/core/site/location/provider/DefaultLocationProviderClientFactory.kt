/*
 * Decides on each call which location client to build, based on whether Google Play services are
 * usable for the application context.
 */
package com.lorrilix.core.site.location.provider

import com.google.android.gms.common.GoogleApiAvailability
import com.lorrilix.core.site.location.AndroidLocationProviderClient
import com.lorrilix.core.site.location.FusedLocationProviderClient
import com.lorrilix.util.util.ContextProvider

class DefaultLocationProviderClientFactory : LocationProviderClientFactory {
    override fun getClient(interval: Long, distance: Float): LocationProviderClient {
        // Zero is ConnectionResult.SUCCESS, and any other status selects the fallback client.
        val googleMapsServicesAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(ContextProvider.getApplicationContext()) == 0
        // Only the fallback client receives interval and distance.
        return if (googleMapsServicesAvailable) FusedLocationProviderClient() else AndroidLocationProviderClient(interval, distance)
    }
}
