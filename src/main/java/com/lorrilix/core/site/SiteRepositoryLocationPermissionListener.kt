/*
 * Turns permission request results into repository actions. A grant clears the permanent-denial
 * flags for fine location, location and BLE, then starts detection. A denial records whether it is
 * permanent, moves to `LocationPermissionDenied` and stops the exit timers.
 */
package com.lorrilix.core.site

import com.lorrilix.core.site.location.LocationPermissionRequesterListener

class SiteRepositoryLocationPermissionListener(private val repository: SiteRepository) : LocationPermissionRequesterListener {

    override fun onPermissionGranted() {
        repository.markAsNotPermanentlyDenied(
            DeniedLocationPermission.FINE_LOCATION,
            DeniedLocationPermission.LOCATION,
            DeniedLocationPermission.BLE
        )
        repository.doSiteDetectionInternal()
    }

    override fun onPermissionDenied(deniedPermission: DeniedLocationPermission, permanent: Boolean) {
        if (permanent) {
            repository.markAsPermanentlyDenied(deniedPermission)
        } else {
            repository.markAsNotPermanentlyDenied(deniedPermission)
        }

        repository.transitionIfPossible(SiteDetectionState.LocationPermissionDenied(deniedPermission, permanent))
        // Runs even if the denied-state transition was refused.
        repository.stopExitSiteTimeout()
    }
}
