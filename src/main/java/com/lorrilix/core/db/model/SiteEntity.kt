/*
 * Flat, serializable record of one site's name, address parts, feature flags, cart limit and
 * coordinates, where only siteId, name and selfCheckoutEnabled are never null.
 */
package com.lorrilix.core.db.model

import java.io.Serializable

data class SiteEntity (
        val siteId: String,
        val name: String,
        val city: String?,
        val street: String?,
        val country: String?,
        val navigationEnabled: Boolean?,
        val selfCheckoutEnabled: Boolean,
        val cartLimitActive: Boolean?,
        val cartLimit: Int?,
        val latitude: Double?,
        val longitude: Double?
) : Serializable
