package com.lorrilix.core.site.location.provider

import android.location.Location

/**
 * Gets notified with updated [Location] of the phones current position
 */
interface LocationProviderListener {
    /**
     * Called when a new location is available
     */
    fun onLocationUpdate(location: Location)
}
