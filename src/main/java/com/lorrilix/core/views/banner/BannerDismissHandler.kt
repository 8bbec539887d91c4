/*
 * Lets a banner ask its owner to remove it, optionally running endAction once it is gone.
 */
package com.lorrilix.core.views.banner

fun interface BannerDismissHandler
{
    fun dismissBanner(bannerView: NetworkConnectionStatusBannerView, endAction: Runnable?)
}
