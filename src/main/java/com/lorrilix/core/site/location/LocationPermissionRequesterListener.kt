package com.lorrilix.core.site.location

import com.lorrilix.core.site.DeniedLocationPermission

/**
 * Receives the outcome of a permission dialog. A denial names the refused permission group and
 * whether it is permanent.
 */
interface LocationPermissionRequesterListener {

    /**
     * Notify the listener that permissions have been denied inside the runtime permission dialog
     */
    fun onPermissionDenied(deniedPermission: DeniedLocationPermission, permanent: Boolean)

    /**
     * Notify the listener that permissions have been granted inside the runtime permission dialog
     */
    fun onPermissionGranted()
}
