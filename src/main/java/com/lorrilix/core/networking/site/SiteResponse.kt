/*
 * Gson-mapped site record, extending ErrorResponse, with address, map, beacon and cart-limit data
 * and optional coordinates. getLocation turns latitude and longitude into an Android Location, and
 * getDistanceFrom measures from that point. Both return null when either coordinate is missing.
 * distanceInMeters is a separate value read from the payload, not computed here.
 */
package com.lorrilix.core.networking.site

import android.location.Location
import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class SiteResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("street")
    val street: String?,
    @SerializedName("zipCode")
    val zipCode: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("maps")
    val maps: List<EnvironmentResponse>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("externalIdentifier")
    val externalIdentifier: String?,
    @SerializedName("imageHash")
    val imageHash: String?,
    @SerializedName("navigationEnabled")
    val isNavigationEnabled: Boolean?,
    @SerializedName("selfcheckoutEnabled")
    val isSelfCheckoutEnabled: Boolean,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("distanceInMeters")
    val distanceInMeters: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("beacons")
    val beacons: List<Beacon>?,
    @SerializedName("cartLimitActive")
    val isCartLimitActive: Boolean?,
    @SerializedName("cartLimit")
    val cartLimit: Int?,
    @SerializedName("externalInformationSDK")
    val externalInformationSDK: String?
) : ErrorResponse() {
    fun getLocation(): Location? {
        // A site with only one coordinate is treated as having no location at all.
        if (latitude == null || longitude == null) {
            return null
        }

        val location = Location("")
        // Only latitude and longitude are set. All other Location fields keep their defaults.
        location.latitude = latitude
        location.longitude = longitude
        return location
    }

    fun getDistanceFrom(location: Location): Double? {
        // distanceTo gives meters as a Float, widened here to Double. A missing coordinate
        // short-circuits through ?. to null.
        return getLocation()?.distanceTo(location)?.toDouble()
    }
}
