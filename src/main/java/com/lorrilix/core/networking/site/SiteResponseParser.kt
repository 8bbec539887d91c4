package com.lorrilix.core.networking.site

import com.lorrilix.core.site.Site
import kotlin.jvm.JvmStatic

/**
 * Turns server site payloads into Site objects, dropping entries that lack required fields.
 */
object SiteResponseParser {
    @JvmStatic
    fun parseSiteResponses(sites: List<SiteResponse>): List<Site> {
        // An incomplete entry is skipped instead of failing the whole list, so the result can be
        // shorter than the input but keeps its order.
        return sites.mapNotNull {
            parseSiteResponse(it)
        }
    }

    @JvmStatic
    fun parseSiteResponse(siteResponse: SiteResponse): Site? {
        // A Site is built only when beacons, country, city, street and name are all present.
        // Country is required here even though it is not copied. Otherwise the result is null.
        if (siteResponse.beacons != null && siteResponse.country != null && siteResponse.city != null &&
            siteResponse.street != null && siteResponse.name != null) {
            return Site().apply {
                name = siteResponse.name
                address = siteResponse.street
                city = siteResponse.city
                // Zip code is optional, unlike the fields checked above.
                zipCode = siteResponse.zipCode ?: ""
                id = siteResponse.id
                externalIdentifier = siteResponse.externalIdentifier
                imageHash = siteResponse.imageHash
                setDistance(siteResponse.distanceInMeters)
                latitude = siteResponse.latitude!!
                longitude = siteResponse.longitude!!
                isNavigationEnabled = siteResponse.isNavigationEnabled!!
                isSelfCheckoutEnabled = siteResponse.isSelfCheckoutEnabled
                beacons = siteResponse.beacons
                isCartLimitActive = siteResponse.isCartLimitActive!!
                cartLimit = siteResponse.cartLimit!!
                externalInformationSDK = siteResponse.externalInformationSDK
            }
        }
        return null
    }
}
