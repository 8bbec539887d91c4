/*
 * Creates banner views for a context; the handler obtains it through the provider.
 */
package com.lorrilix.core.views.banner

import android.content.Context

interface NetworkConnectionStatusBannerViewFactory
{
    fun createBannerView(context: Context): NetworkConnectionStatusBannerView
}
