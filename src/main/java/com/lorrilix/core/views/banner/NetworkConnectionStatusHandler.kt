/*
 * Receives each ConnectionStatus update; the default implementation shows or removes banners in
 * response.
 */
package com.lorrilix.core.views.banner

import com.lorrilix.core.networking.network.ConnectionStatus

interface NetworkConnectionStatusHandler
{
    fun handleStatus(connectionStatus: ConnectionStatus)
}
