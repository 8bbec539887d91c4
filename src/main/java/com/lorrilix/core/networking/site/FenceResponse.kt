/*
 * Gson-mapped fence that pairs a site with its major ID strings. equals and hashCode are
 * overridden so that the array is compared by content.
 */
package com.lorrilix.core.networking.site

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FenceResponse (
    @Expose
    @SerializedName("majorIds")
    val majorIds: Array<String>,
    @Expose
    @SerializedName("site")
    val site: SiteResponse
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenceResponse) return false

        // Kotlin arrays compare by identity by default, so contentEquals is needed for two fences
        // with the same IDs to count as equal.
        if (!majorIds.contentEquals(other.majorIds)) return false
        if (site != other.site) return false

        return true
    }

    override fun hashCode(): Int {
        var result = majorIds.contentHashCode()
        // Both parts are mixed in, which keeps the hash consistent with equals.
        result = 31 * result + site.hashCode()
        return result
    }
}
