/*
 * Gson-mapped geofence payload made of fence entries plus beacon UUID strings. equals and hashCode
 * compare both arrays by content rather than by reference.
 */
package com.lorrilix.core.networking.site

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeofenceResponse(
    @Expose
    @SerializedName("fences")
    val fences: Array<FenceResponse>,
    @Expose
    @SerializedName("beaconUUIDs")
    val beaconUUIDs: Array<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeofenceResponse) return false

        // contentEquals calls FenceResponse.equals on each element, so the nested major ID arrays
        // are also compared by content.
        if (!fences.contentEquals(other.fences)) return false
        if (!beaconUUIDs.contentEquals(other.beaconUUIDs)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combining both content hashes makes responses that are equal under equals hash alike.
        var result = fences.contentHashCode()
        result = 31 * result + beaconUUIDs.contentHashCode()
        return result
    }
}
