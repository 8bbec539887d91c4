/*
 * Exposes one static, assignable factory for location clients, with the default factory supplied
 * through the delegate.
 */
package com.lorrilix.core.site.location.provider

import com.lorrilix.util.util.mutableLazy

class LocationProvider {
    companion object {
        @JvmStatic
        var factory: LocationProviderClientFactory by mutableLazy { DefaultLocationProviderClientFactory() }
    }
}
