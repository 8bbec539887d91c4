package at.quaratro.rewe.onboarding.tutorial

import com.lorrilix.core.site.SiteViewModel

/**
 * Site view model for onboarding, with geofence loading turned off.
 */
class ReweSiteTutorialViewModel : SiteViewModel() {

    /**
     * do not load geofence for that feature
     */
    override fun loadGeofence() { }
}
