package com.lorrilix.core.site.location.provider

/**
 * Access the phones location
 */
abstract class LocationProviderClient {
    protected var locationListeners: MutableSet<LocationProviderListener> = mutableSetOf()

    /**
     * Add a [LocationProviderListener] to be called on location updates
     */
    fun addLocationUpdateListener(listener: LocationProviderListener) {
        // Listeners are kept in a set, so adding the same instance again is ignored and it is
        // notified once.
        locationListeners.add(listener)
    }

    /**
     * Start receiving location updates
     */
    abstract fun startUpdatingLocation()

    /**
     * Stop receiving location updates
     */
    abstract fun stopUpdatingLocation()
}
