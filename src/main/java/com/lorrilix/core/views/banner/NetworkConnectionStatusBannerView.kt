/*
 * Contract for a banner: it exposes its View, fills it from a ConnectionStatus, and holds the
 * handler-set dismiss callback.
 */
package com.lorrilix.core.views.banner

import android.view.View
import com.lorrilix.core.networking.network.ConnectionStatus

interface NetworkConnectionStatusBannerView
{
    var dismissHandler: BannerDismissHandler?

    fun getView(): View

    fun bindData(connectionStatus: ConnectionStatus)
}
