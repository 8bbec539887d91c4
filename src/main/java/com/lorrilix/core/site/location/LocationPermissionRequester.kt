package com.lorrilix.core.site.location

/**
 * Both request methods report through the listener instead of returning a result. Only
 * isPermanentlyDenied answers synchronously.
 */
interface LocationPermissionRequester {

    /**
     * Check if required location permissions are granted and if not, ask for them
     * listener gets notified of the result
     */
    fun checkAndRequestPermissionIfNeeded(
        listener: LocationPermissionRequesterListener,
    )

    /**
     * Check if BLE connect permission is granted and if not, ask for it
     * only applicable with newer API levels >= 31 (Android 12)
     * listener gets notified of the result
     */
    fun checkAndRequestBleConnectPermissionIfNeeded(
        listener: LocationPermissionRequesterListener,
    )

    /**
     * Check if a location permission is permanently denied by the user
     */
    fun isPermanentlyDenied(permission: LocationPermission): Boolean
}
