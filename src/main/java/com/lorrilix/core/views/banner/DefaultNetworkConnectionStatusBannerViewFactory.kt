/*
 * Default banner factory, building a DefaultNetworkConnectionStatusBannerView for the given
 * context.
 */
package com.lorrilix.core.views.banner

import android.content.Context

class DefaultNetworkConnectionStatusBannerViewFactory : NetworkConnectionStatusBannerViewFactory
{
    override fun createBannerView(context: Context) = DefaultNetworkConnectionStatusBannerView(context)
}
