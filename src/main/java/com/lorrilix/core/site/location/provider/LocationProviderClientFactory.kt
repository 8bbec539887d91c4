/*
 * Abstracts client creation so the factory held by LocationProvider can be replaced.
 */
package com.lorrilix.core.site.location.provider

/**
 * Creates [LocationProviderClient] instances
 */
interface LocationProviderClientFactory {
    fun getClient(interval: Long, distance: Float): LocationProviderClient
}
