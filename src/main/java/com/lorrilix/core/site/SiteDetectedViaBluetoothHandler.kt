package com.lorrilix.core.site

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal class SiteDetectedViaBluetoothHandler(
    private val repository: SiteRepository
) : (Site) -> Unit {

    /**
     * Every site reported by this handler is tagged with the Bluetooth detection method.
     */
    override fun invoke(site: Site) {
        repository.transitionToSiteDetectedState(site=site, siteDetectionMethod=SiteRepository.SiteDetectionMethod.Bluetooth)
    }
}
