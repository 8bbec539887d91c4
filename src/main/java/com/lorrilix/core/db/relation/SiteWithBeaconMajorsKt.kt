/*
 * Converts between network geofence data, stored site rows and the Site model.
 * toSitesWithBeaconMajorsEntity turns each fence into a SiteEntity plus one BeaconMajorEntity per
 * major id, tagged with that site's id. toSite goes the other way and builds a Site from a stored
 * row and its fields.
 */
@file:JvmName("SiteWithBeaconMajorsKt")

package com.lorrilix.core.db.relation

import com.lorrilix.core.db.model.BeaconMajorEntity
import com.lorrilix.core.db.model.SiteEntity
import com.lorrilix.core.networking.site.GeofenceResponse
import com.lorrilix.core.site.Site
import com.lorrilix.core.support.ui.helper.AddressUtil

fun GeofenceResponse.toSitesWithBeaconMajorsEntity(): List<SiteWithBeaconMajors> {
    return fences
            .filter {
                // Fences without an id or name are dropped, because SiteEntity needs both, and the
                // !! below relies on this.
                it.site.id != null && it.site.name != null
            }
            .map {
                val siteId = it.site.id!!
                val siteName = it.site.name!!
                val siteEntity = SiteEntity(siteId, siteName, it.site.city, it.site.street, it.site.country, it.site.isNavigationEnabled, it.site.isSelfCheckoutEnabled, it.site.isCartLimitActive, it.site.cartLimit, it.site.latitude, it.site.longitude)
                // The inner it is the major id, not the fence, so two major ids give two rows that
                // share siteId.
                val beaconMajors = it.majorIds.map { BeaconMajorEntity(it, siteId) }
                SiteWithBeaconMajors(siteEntity, beaconMajors)
            }
}

fun SiteWithBeaconMajors.toSite(): Site {
    val site = Site()
    site.id = this.site.siteId
    site.name = this.site.name
    site.latitude = this.site.latitude
    site.longitude = this.site.longitude
    site.city = this.site.city
    site.setAddress(AddressUtil.getSiteAddress(this.site.street, this.site.city, this.site.country))
    site.isSelfCheckoutEnabled = this.site.selfCheckoutEnabled

    val navigationEnabled = this.site.navigationEnabled

    // A null flag skips its setter, so Site keeps whatever value it held after construction.
    navigationEnabled?.let {
        site.setNavigationEnabled(it)
    }

    val cartLimitActive = this.site.cartLimitActive

    cartLimitActive?.let {
        site.setCartLimitActive(it)
    }

    val cartLimit = this.site.cartLimit

    cartLimit?.let {
        site.setCartLimit(it)
    }

    return site
}
