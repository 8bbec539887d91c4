package com.lorrilix.core.site

import com.lorrilix.core.site.location.ble.BLESiteDetectionError

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal class BleSiteDetectionErrorHandler(
    private val repository: SiteRepository
) : (BLESiteDetectionError) -> Unit {

    /**
     * Forwards each BLE failure unchanged; the repository decides how to react.
     */
    override fun invoke(error: BLESiteDetectionError) {
        repository.onBleSiteDetectionFailed(error)
    }
}
