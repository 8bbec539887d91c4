/*
 * Failure outcomes of BLE site detection: a failed API call with an optional error, or no site
 * found.
 */
package com.lorrilix.core.site.location.ble

import com.lorrilix.util.resource.ResourceError

sealed class BLESiteDetectionError {
    data class APICallFailed(val resourceError: ResourceError? = null) : BLESiteDetectionError()
    object NoSiteDetected : BLESiteDetectionError()
}
