/*
 * Asks the user for location permission and, on Android 12 and later, Bluetooth permissions
 * through Dexter, and reports the outcome to a LocationPermissionRequesterListener. Requests are
 * chained: a wrapper listener turns a grant into the next request, while a denial ends the chain
 * and goes straight to the caller. The caller therefore gets a grant only after every step passes.
 * The fine-location request is followed by BLUETOOTH_SCAN when askForBlePermission is set, and the
 * connect request is always followed by the scan request.
 */
package com.lorrilix.core.site.location

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.lorrilix.core.site.DeniedLocationPermission
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ContextProvider

internal class DeviceLocationPermissionsRequester(
    private val activity: Activity
) : LocationPermissionRequester {

    /**
     * Read when checkAndRequestPermissionIfNeeded runs; set it before calling to skip the
     * BLUETOOTH_SCAN step.
     */
    var askForBlePermission: Boolean = true

    override fun checkAndRequestPermissionIfNeeded(listener: LocationPermissionRequesterListener) {
        // With askForBlePermission false, the caller's listener receives the fine-location result
        // directly.
        check(LocationPermission.ACCESS_FINE_LOCATION, if(askForBlePermission) checkBlePermissionsAfterPermissionGrantedListener(listener) else listener)
    }

    // On android 12+ requests the bluetooth connect permission,
    // followed by the bluetooth scan permission once granted
    override fun checkAndRequestBleConnectPermissionIfNeeded(listener: LocationPermissionRequesterListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            check(
                LocationPermission.BLUETOOTH_CONNECT,
                checkBlePermissionsAfterPermissionGrantedListener(listener)
            )
        } else {
            // Below Android 12 nothing is requested and the grant is reported at once, on the
            // calling thread.
            listener.onPermissionGranted()
        }
    }

    override fun isPermanentlyDenied(permission: LocationPermission): Boolean {
        val permissionGranted = ContextCompat.checkSelfPermission(activity, permission.systemName) == PackageManager.PERMISSION_GRANTED
        val shouldShowRequestRationaleInfo = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            permission.systemName
        )

        // Not granted with no rationale to show counts as permanent; Android also gives no
        // rationale before the first request, so a permission never asked for reads as permanently
        // denied here.
        return !permissionGranted && !shouldShowRequestRationaleInfo
    }

    /**
     * Wraps originalListener: a grant continues to the BLUETOOTH_SCAN step, and a denial is
     * forwarded unchanged.
     */
    private fun checkBlePermissionsAfterPermissionGrantedListener(originalListener: LocationPermissionRequesterListener): LocationPermissionRequesterListener {
        return object : LocationPermissionRequesterListener {
            override fun onPermissionGranted() {
                checkBluetoothPermissionAndUpdateListener(originalListener)
            }

            override fun onPermissionDenied(deniedPermission: DeniedLocationPermission, permanent: Boolean) {
                originalListener.onPermissionDenied(deniedPermission, permanent)
            }
        }
    }

    private fun checkBluetoothPermissionAndUpdateListener(listener: LocationPermissionRequesterListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            check(LocationPermission.BLUETOOTH_SCAN, listener)
        } else {
            listener.onPermissionGranted()
        }
    }

    private fun check(permission: LocationPermission, listener: LocationPermissionRequesterListener) {

        // On a request error a log entry is written and the listener receives the permission's
        // current state: a grant, or a denial that is not marked permanent.
        Dexter.withContext(activity)
            .withPermission(permission.systemName)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    // Not dispatched to the UI thread here, unlike the denial and error paths.
                    listener.onPermissionGranted()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    ThreadUtils.dispatchToUiThread {
                        // Dexter's own permanent flag is passed, not the result of
                        // isPermanentlyDenied above.
                        listener.onPermissionDenied(
                            permission.toDeniedLocationPermission(
                                ContextProvider.context
                            ),
                            response.isPermanentlyDenied
                        )
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    // Continues straight to the system dialog without showing any rationale of
                    // this code's own.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { error ->
                LorrilixLogger.e(message = "Error while requesting permissions: ${error.name}")
                ThreadUtils.dispatchToUiThread {
                    // Re-reads the current grant, so an error after the user has already granted
                    // still reports success.
                    if (ContextCompat.checkSelfPermission(activity, permission.systemName) == PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionGranted()
                    } else {
                        listener.onPermissionDenied(
                            permission.toDeniedLocationPermission(
                                ContextProvider.context
                            ),
                            false
                        )
                    }
                }
            }
            .check()
    }
}
