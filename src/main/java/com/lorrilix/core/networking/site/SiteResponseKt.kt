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
        } else if (location != null && o1.getLocation() != null && o2.getLocation() != null) {
            // This applies only when the reference and both sites have coordinates.
            return@sortedWith o1.getLocation()!!.distanceTo(location).compareTo(o2.getLocation()!!.distanceTo(location))
        } else {
            // Falls back to the server distance; a missing value counts as 0, so those sites sort
            // first.
            return@sortedWith (o1.distanceInMeters?:0.0).compareTo(o2.distanceInMeters?:0.0)
        }
    }
}
