/*
 * Maps each permission this module asks for to the platform name used when checking or requesting
 * it, and to the DeniedLocationPermission category reported to listeners on denial.
 */
package com.lorrilix.core.site.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.lorrilix.core.site.DeniedLocationPermission

enum class LocationPermission {
    ACCESS_FINE_LOCATION,
    BLUETOOTH_CONNECT,
    BLUETOOTH_SCAN;

    val systemName: String
        get() = when (this) {
            ACCESS_FINE_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
            // Below API 31 these Bluetooth permissions are not runtime permissions, so the bare
            // name is returned instead of the platform constant.
            BLUETOOTH_CONNECT ->
                if (Build.VERSION.SDK_INT >= 31) Manifest.permission.BLUETOOTH_CONNECT
                else "BLUETOOTH_CONNECT"
            BLUETOOTH_SCAN ->
                if (Build.VERSION.SDK_INT >= 31) Manifest.permission.BLUETOOTH_SCAN
                else "BLUETOOTH_SCAN"
        }

    fun toDeniedLocationPermission(context: Context): DeniedLocationPermission = when (this) {
        // If coarse location is still granted, only precision was refused, giving FINE_LOCATION;
        // if coarse is also denied, LOCATION.
        ACCESS_FINE_LOCATION -> if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) DeniedLocationPermission.FINE_LOCATION else DeniedLocationPermission.LOCATION

        BLUETOOTH_CONNECT, BLUETOOTH_SCAN -> DeniedLocationPermission.BLE
    }
}
