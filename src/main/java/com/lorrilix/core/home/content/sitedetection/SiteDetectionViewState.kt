/*
 * Models the states the site-detection screen can be in: loading, an error carrying the error
 * view's state, a detected usable site, or a map of the available sites with an optional device
 * location.
 */
package com.lorrilix.core.home.content.sitedetection

import android.location.Location
import com.lorrilix.core.home.content.sitedetection.views.SiteDetectionErrorView
import com.lorrilix.core.site.AvailableSites
import com.lorrilix.core.site.Site

sealed class SiteDetectionViewState {
    object Loading : SiteDetectionViewState()

    data class Error(val state: SiteDetectionErrorView.State) : SiteDetectionViewState()

    data class ValidSiteDetected(val site: Site) : SiteDetectionViewState()

    data class ShowMap(val sites: AvailableSites?, val location: Location?) : SiteDetectionViewState() {
        // Sites are compared by their contained site lists rather than by instance equality.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowMap) return false
            // Two ShowMap values whose sites are both null, or whose AvailableSites hold equal
            // lists, are equal only when their locations are equal too.
            return sites?.sites == other.sites?.sites && location == other.location
        }
    }
}
