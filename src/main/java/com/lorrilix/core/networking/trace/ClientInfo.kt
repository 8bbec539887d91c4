/*
 * Gson model describing the calling client by platform, OS version, app name and API version,
 * nested in LogRequest as clientInfo.
 */
package com.lorrilix.core.networking.trace

import com.google.gson.annotations.SerializedName

internal data class ClientInfo(
        @field:SerializedName("platform") val platform: String,
        @field:SerializedName("osVersion") val osVersion: String,
        @field:SerializedName("appName") val appName: String,
        @field:SerializedName("apiVersion") val apiVersion: String
) {
}
