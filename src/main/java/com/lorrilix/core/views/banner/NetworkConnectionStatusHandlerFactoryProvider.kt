package com.lorrilix.core.views.banner

/**
 * Replaceable global handler factory, defaulting to one that builds
 * DefaultNetworkConnectionStatusHandler.
 */
object NetworkConnectionStatusHandlerFactoryProvider
{
    var factory = NetworkConnectionStatusHandlerFactory()
    { activity ->
        DefaultNetworkConnectionStatusHandler(activity)
    }
}
