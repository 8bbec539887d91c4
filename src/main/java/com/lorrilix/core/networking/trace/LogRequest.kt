/*
 * Body of a trace log call that ties one LogAction to a site id and the client's ClientInfo.
 */
package com.lorrilix.core.networking.trace

import com.google.gson.annotations.SerializedName

internal data class LogRequest(
        @field:SerializedName("action") val action: LogAction,
        @field:SerializedName("siteId") val siteId: String,
        @field:SerializedName("clientInfo") val clientInfo: ClientInfo
) {
}
