package com.lorrilix.core.site.location

import android.annotation.SuppressLint
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.awaitClose

/**
 * Only one flow's timer at a time is tracked: a new collection cancels the previous timer. Closing a
 * flow removes only that flow's own updates.
 */
class LocationEmitterClient(
    private val interval: Long = 30000L,
    private val fastestInterval: Long = 10000L,
    private val priority: Int = Priority.PRIORITY_BALANCED_POWER_ACCURACY,
    val minAcceptableAccuracyMeters: Int
) {
    // Location provider client responsible for providing access to Google Play services location APIs
    private val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(ContextProvider.getContext())
    private val permissionChecker = DeviceLocationPermissionChecker(false)

    private var timeoutTimer: LifecycleAwareTimer? = null

    // Configure the flow of location requests
    private val locationRequest: LocationRequest = LocationRequest.Builder(priority, interval)
        .setMinUpdateIntervalMillis(fastestInterval)
        .build()

    /**
     * The flow is cold: nothing is requested until it is collected, and each collection restarts
     * the timeout.
     */
    @SuppressLint("MissingPermission")
    fun locationFlow(
        timeoutInSeconds: Int = 10,
        onTimeout: (() -> Unit)? = null,
        onLocationUpdate: (LocationState) -> Unit
    ): Flow<LocationState> {
        return locationCallbackFlow(
            timeoutInSeconds,
            onTimeout,
            onLocationUpdate
        )
    }

    @SuppressLint("MissingPermission")
    private fun locationCallbackFlow(
        timeoutInSeconds: Int,
        onTimeout: (() -> Unit)? = null,
        onLocationUpdate: (LocationState) -> Unit
    ): Flow<LocationState> = callbackFlow {
        // cancel any running timer and create a new lifecycle aware timer
        timeoutTimer?.cancelTimer()
        timeoutTimer = LifecycleAwareTimer {
            onTimeout?.invoke()
        }
        // The timeout is given in seconds, so the default of 10 becomes 10000 ms.
        timeoutTimer?.startTimer(timeoutInSeconds * 1000L)

        val callback = object : LocationCallback() {
            override fun onLocationResult(location: LocationResult) {
                // A result without a last location is ignored, and the timer keeps running.
                location.lastLocation?.let {
                    // only emit a location and stop the timeout timer when the received
                    // location's accuracy is within the acceptable radius
                    if (it.accuracy <= minAcceptableAccuracyMeters) {
                        // Accuracy is a radius in meters. With a minimum of 20, a fix of 25 is
                        // dropped and the timeout can still fire.
                        timeoutTimer?.cancelTimer()
                        trySend(LocationState.Success(it))
                    }
                }
            }
        }

        // All three checks must pass. Otherwise one failure is sent and the flow stays open until
        // the collector cancels it.
        if (permissionChecker.locationPermissionsGranted && permissionChecker.hasGPS && permissionChecker.isGPSTurnedOn) {
            // start emitting location updates
            fusedLocationProvider.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
                .addOnFailureListener { e ->
                    timeoutTimer?.cancelTimer()
                    LorrilixLogger.e(throwable = e)
                    trySend(LocationState.Failure.Generic)
                    // The exception is logged here, so the Flow is closed without it to avoid
                    // a second Generic from the downstream catch.
                    close() // in case of exception, close the Flow
                }
        } else {
            timeoutTimer?.cancelTimer()
            trySend(LocationState.Failure.LocationPermissionsNotGranted)
        }

        // remove the location updates listener as finally operator
        awaitClose {
            // This flow's own callback is the one removed.
            fusedLocationProvider.removeLocationUpdates(callback)
        }
    }.catch { exception ->
        LorrilixLogger.e(throwable = exception)
        // This only covers the upstream callbackFlow, not exceptions thrown later in
        // onLocationUpdate.
        emit(LocationState.Failure.Generic)
    }.onEach {
        // This runs for failures as well as successes.
        onLocationUpdate(it)
    }
}
