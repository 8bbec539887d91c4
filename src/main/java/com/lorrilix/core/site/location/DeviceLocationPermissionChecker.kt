/*
 * Reports which location-related permission the app still lacks, and whether GPS hardware exists
 * and is on. Each property reads the current grant state every time it is accessed, so results
 * follow changes the user makes in settings. checkMissingPermissions returns only the first gap,
 * so a caller sees BLE only after both location permissions are granted.
 */
package com.lorrilix.core.site.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.lorrilix.core.site.DeniedLocationPermission
import com.lorrilix.util.util.ContextProvider

internal class DeviceLocationPermissionChecker(
    private val checkForBluetoothPermission: Boolean = true
) : LocationPermissionChecker {

    /**
     * Below Android 12 there is no BLUETOOTH_SCAN runtime permission, so it counts as granted.
     */
    private val hasBluetoothPermissions get() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            ContextProvider.context,
            android.Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED

    private val hasLocationPermission get() =
        ContextCompat.checkSelfPermission(
            ContextProvider.context,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    private val hasFineLocationPermission get() =
        ContextCompat.checkSelfPermission(
            ContextProvider.context,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * @return - the first missing permission, in priority order, or null if none is missing
     */
    override fun checkMissingPermissions(): DeniedLocationPermission? =
        // highest priority permission - coarse-location/location
        if (!hasLocationPermission) {
            DeniedLocationPermission.LOCATION
        } else if (!hasFineLocationPermission) {
            // Reached only with coarse location granted, for example when the user picked
            // approximate location.
            DeniedLocationPermission.FINE_LOCATION
        } else if (checkForBluetoothPermission && !hasBluetoothPermissions) {
            // bluetooth scan permission - only checked from android 12+
            DeniedLocationPermission.BLE
        } else {
            null // no missing permissions
        }

    override fun getHasGPS(): Boolean {
        // Checks only that a GPS provider exists, not that it is enabled, and does no permission
        // check first.
        val locationManager = ContextProvider.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        return locationManager?.getProvider(LocationManager.GPS_PROVIDER) != null
    }

    override fun isGPSTurnedOn(): Boolean {
        // querying the GPS provider requires the location permissions,
        // so if any location permission is missing GPS is reported as off
        if (!hasLocationPermission || !hasFineLocationPermission) {
            return false
        }
        return ContextProvider.context.getSystemService(Context.LOCATION_SERVICE).let { locationManager ->
            (locationManager as? LocationManager)?.let {
                // Both the provider's presence and its enabled flag must hold; a missing
                // LocationManager yields false through the elvis.
                it.getProvider(LocationManager.GPS_PROVIDER) != null &&
                    it.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } ?: false
        }
    }
}
