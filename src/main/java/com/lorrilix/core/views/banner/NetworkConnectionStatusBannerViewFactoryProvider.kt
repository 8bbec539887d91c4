/*
 * Replaceable global banner factory, read each time DefaultNetworkConnectionStatusHandler shows a
 * banner.
 */
package com.lorrilix.core.views.banner

object NetworkConnectionStatusBannerViewFactoryProvider
{
    @JvmStatic
    var factory: NetworkConnectionStatusBannerViewFactory = DefaultNetworkConnectionStatusBannerViewFactory()
}
