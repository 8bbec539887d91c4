@file:JvmName("SiteResponseKt")

package com.lorrilix.core.networking.site

import android.location.Location

/**
 * Returns a new list. Self-checkout sites come before all others, then nearer sites come first.
 */
fun List<SiteResponse>.sortedByDistance(location: Location?): List<SiteResponse> {
    return sortedWith { o1, o2 ->
        val selfCheckoutDifference = java.lang.Boolean.compare(o1.isSelfCheckoutEnabled, o2.isSelfCheckoutEnabled) * -1
        /* sites with self-checkout come first; on equal state compare by distance */
        if(selfCheckoutDifference != 0) {
            return@sortedWith selfCheckoutDifference
        } else if (location != null) {
            // This applies when the reference has coordinates; sites without coordinates use the server distance.
            return@sortedWith siteDistance(o1, location).compareTo(siteDistance(o2, location))
        } else {
            // Falls back to the server distance; a missing value counts as 0, so those sites sort
            // first.
            return@sortedWith (o1.distanceInMeters?:0.0).compareTo(o2.distanceInMeters?:0.0)
        }
    }
}

private fun siteDistance(site: SiteResponse, location: Location): Double {
    val siteLocation = site.getLocation()
    return if (siteLocation != null) siteLocation.distanceTo(location).toDouble() else site.distanceInMeters ?: 0.0
}
