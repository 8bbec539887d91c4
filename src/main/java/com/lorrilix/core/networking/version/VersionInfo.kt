/*
 * Models the response of the app version check, holding license and customer identifiers, optional
 * API availability and feature toggle flags, and the error fields inherited from ErrorResponse.
 * Gson maps each JSON key through @SerializedName, and only the two cortex fields are marked
 * @Expose.
 */
package com.lorrilix.core.networking.version

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class VersionInfo(
    @Expose
    @SerializedName("cortexLicenseKey")
    val cortexLicenseKey: String? = null,
    @Expose
    @SerializedName("cortexCustomerId")
    val cortexCustomerId: String? = null,
    @SerializedName("apiAvailability")
    internal val apiAvailability: ApiAvailability?,
    @SerializedName("featureToggles")
    internal val featureToggles: FeatureToggles?
) : ErrorResponse()  {

    /**
     * Every flag is a nullable Boolean, so a key missing from the JSON stays null rather than
     * false.
     */
    data class ApiAvailability(
        @SerializedName("retailMedia")
        val retailMedia: Boolean?,
        @SerializedName("thirdPartyReceipt")
        val thirdPartyReceipt: Boolean?,
    )

    data class FeatureToggles(
        @SerializedName("digitalReceiptUserPreferenceAvailable")
        val digitalReceiptUserPreferenceAvailable: Boolean?
    )
}
