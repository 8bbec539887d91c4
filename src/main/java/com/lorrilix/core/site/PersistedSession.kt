/*
 * Records a detected site with its detection time and derives how many exit-site timeout minutes
 * remain.
 */
package com.lorrilix.core.site

import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class PersistedSession(
    val site: Site,
    val siteDetectionMethod: SiteRepository.SiteDetectionMethod,
    val exitSiteTimeoutMinutes: Int,
    val detectionTimestamp: Long = System.currentTimeMillis(),
) {

    val remainingExitSiteTimeoutMinutes: Int
        get() {
            // Minutes are rounded down. With 90 seconds elapsed and a timeout of 5, the result is
            // 5 − 1 = 4. It goes negative after expiry.
            val elapsedMinutes = (System.currentTimeMillis() - detectionTimestamp).toDuration(DurationUnit.MILLISECONDS).toInt(DurationUnit.MINUTES)

            return exitSiteTimeoutMinutes - elapsedMinutes
        }

}
