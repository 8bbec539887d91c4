/*
 * Detects the shopper's current site from the device's GPS position. doSiteDetection may first
 * restore a persisted session; otherwise it starts a timeout timer, asks for location permission
 * and then collects a location flow. Each fix is sent to the backend to look up nearby sites, and
 * a site within the configured distance moves the repository into a detected state. Detection
 * cancels the timer and the location job and records siteCheckInTime. A process lifecycle observer
 * uses that check-in time and exitSiteTimeout when the app resumes, re-checking the position and
 * leaving the site once the device is too far away.
 */
package com.lorrilix.core.site

import android.location.Location
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.site.SiteResponseParser
import com.lorrilix.core.networking.site.SitesResponse
import com.lorrilix.core.site.location.DeviceLocationPermissionChecker
import com.lorrilix.core.site.location.DeviceLocationPermissionsRequester
import com.lorrilix.core.site.location.LocationEmitterClient
import com.lorrilix.core.site.location.LocationPermissionRequester
import com.lorrilix.core.site.location.LocationPermissionRequesterListener
import com.lorrilix.core.site.location.LocationState
import com.lorrilix.core.site.location.locationPermissionsGranted
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.RuntimeUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlin.math.max

open class GpsSiteRepository : SiteRepository() {
    private val maxSiteDistanceForGpsSiteDetectionInMeters by lazy { LorrilixSettings.maxSiteDistanceForGpsSiteDetectionInMeters }
    private val exitSiteTimeoutForGPSSiteDetectionInMinutes by lazy { LorrilixSettings.exitSiteTimeoutForGpsSiteDetectionInMinutes }
    private var exitSiteTimeout = exitSiteTimeoutForGPSSiteDetectionInMinutes
    private val siteDetectionTimeoutInSeconds by lazy { LorrilixSettings.siteDetectionTimeoutInSeconds }
    /**
     * Plain val read at construction, so it resolves the lazy distance setting immediately. Uses
     * integer division with a floor of 20 m: a 100 m maximum gives 50, 45 gives 22 and 30 gives
     * 20.
     */
    private val minAcceptableAccuracyMeters = max(maxSiteDistanceForGpsSiteDetectionInMeters / 2, 20)
    /**
     * Fires a TimeOut transition if detection has not finished in time. It is started in
     * doSiteDetection and cancelled on detection, cancel and reset.
     */
    private val siteDetectionTimeoutTimer = LifecycleAwareTimer {
        transitionIfPossible(SiteDetectionState.TimeOut)
    }
    private val locationEmitterClient = LocationEmitterClient(
        minAcceptableAccuracyMeters = minAcceptableAccuracyMeters
    )
    /**
     * Holds the single active location collection. Every place that starts a new flow cancels this
     * first, so two collectors never feed lookups at once.
     */
    private var locationUpdatesJob: Job? = null
    /**
     * Stays 0 until a site is detected. It is refreshed whenever a resume re-check finds the
     * device still near the site.
     */
    private var siteCheckInTime: Long = 0

    override fun setup() {
        permissionChecker = DeviceLocationPermissionChecker(false)
        // Stays undetermined until the first nearby-site lookup answers.
        _availableSites.value = Resource.undetermined(null)
        updateSiteDetectionStateFromLocationPermissions()

        // Registered on the process lifecycle, so onResume and onPause follow the whole app going
        // to the foreground or background, not a single screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(GpsSiteRepositoryLifecycleObserver())

        // Writes the state directly instead of calling transitionIfPossible, so the permission and
        // GPS preconditions are not applied to the emulator test site.
        if (RuntimeUtils.isEmulator()) {
            val emulatorTestSite = LorrilixSettings.emulatorTestSite
            if (emulatorTestSite != null) {
                _siteDetectionState.value = SiteDetectionState.EnabledSiteDetected(
                    emulatorTestSite,
                    SiteDetectionMethod.Gps
                )
            }
        }
    }

    private fun unsubscribeToLocationUpdates() = locationUpdatesJob?.cancel()

    /**
     * Called for every successful location fix. It only transitions when the first site returned
     * is within range. When that site is out of range, nothing changes and the location flow keeps
     * running, so a later fix triggers another lookup.
     */
    private fun loadNearbySites(userLocation: Location) {
        APICallerProvider.apiCaller.siteRestService
            .loadSiteWithGeoCoordinates(userLocation.latitude, userLocation.longitude, false)
            .enqueue(object : APICallback<SitesResponse?>() {
                override fun onSuccess(code: Int, response: SitesResponse?) {
                    val sites = response?.sites
                    if (!sites.isNullOrEmpty()) {
                        _availableSites.value = Resource.success(
                            AvailableSites(AvailableSites.State.NEARBY, sites)
                        )
                        // Takes the list order as returned and uses its first entry as the nearest
                        // site.
                        val nearestSite = sites.first()

                        nearestSite.getLocation()?.let { siteLocation: Location ->
                            if (siteLocation.distanceTo(userLocation) <= maxSiteDistanceForGpsSiteDetectionInMeters) {
                                // Stops location updates before transitioning, so further fixes
                                // cannot start more lookups once a site is found.
                                unsubscribeToLocationUpdates()
                                val site = SiteResponseParser.parseSiteResponse(nearestSite)

                                site?.let {
                                    transitionToSiteDetectedState(it, SiteDetectionMethod.Gps)
                                }
                            }
                        } ?: run {
                            // A first site without a location cannot be measured, so it is
                            // reported like a server error.
                            transitionIfPossible(
                                SiteDetectionState.Error(
                                    ResourceError.getError(LorrilixErrorKey.InternalError.Server)
                                )
                            )
                        }
                    } else {
                        transitionIfPossible(
                            SiteDetectionState.Error(
                                ResourceError.getError(LorrilixErrorKey.InternalError.Server)
                            )
                        )
                    }
                }

                override fun onError(code: Int, error: ResourceError) {
                    // Clears any earlier site list along with reporting the failure.
                    _availableSites.value = Resource.error(error, data = null)
                    transitionIfPossible(SiteDetectionState.Error(error))
                }
            })
    }

    private fun updateSiteDetectionStateFromLocationPermissions() {
        if (permissionChecker.locationPermissionsGranted) {
            transitionIfPossible(SiteDetectionState.ReadyForSiteDetection)
        } else {
            // Transitions only when a denied state has been recorded; otherwise the state is left
            // unchanged.
            getCurrentLocationPermissionDeniedState()?.let { transitionIfPossible(it) }
        }
    }

    override fun doSiteDetection(
        permissionRequester: LocationPermissionRequester,
        sessionRestorationHandler: SessionRestorationHandler
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Only automatic restoration that covers both site and cart tries the persisted
            // session. If the handler reports that it dealt with the session, detection stops
            // before the timer or the permission request starts.
            if (LorrilixSettings.sessionRestorationConfig.let { config ->
                    config.mode == SessionRestorationConfig.Mode.AUTOMATIC &&
                            config.restorationExtent == SessionRestorationConfig.RestorationExtent.SITE_AND_CART
                }) {
                if (handlePersistedSessionIfNeeded(sessionRestorationHandler)) return@launch
            }

            // Converts to milliseconds: 30 s becomes 30000 ms.
            siteDetectionTimeoutTimer.startTimer(siteDetectionTimeoutInSeconds * 1000L)
            (permissionRequester as? DeviceLocationPermissionsRequester)?.run {
                // GPS detection never needs Bluetooth, so the device requester is told not to ask
                // for it.
                askForBlePermission = false
            }
            permissionRequester.checkAndRequestPermissionIfNeeded(
                object : LocationPermissionRequesterListener {
                    override fun onPermissionGranted() {
                        // A grant clears any earlier permanent-denial marks for both location
                        // permissions.
                        markAsNotPermanentlyDenied(
                            DeniedLocationPermission.FINE_LOCATION,
                            DeniedLocationPermission.LOCATION
                        )
                        // Passes through ReadyForSiteDetection first so that
                        // WaitingForSiteDetection can follow. Location collection starts only if
                        // the Waiting transition is accepted.
                        transitionIfPossible(SiteDetectionState.ReadyForSiteDetection)
                        if (transitionIfPossible(SiteDetectionState.WaitingForSiteDetection)) {
                            locationUpdatesJob?.cancel()
                            // The flow gets its own timeout and callback besides
                            // siteDetectionTimeoutTimer, so either one can move the state to
                            // TimeOut.
                            locationUpdatesJob = locationEmitterClient.locationFlow(
                                siteDetectionTimeoutInSeconds,
                                { transitionIfPossible(SiteDetectionState.TimeOut) },
                                { state ->
                                    when (state) {
                                        is LocationState.Success -> {
                                            // Records every successful fix before the lookup, even
                                            // if no site ends up in range.
                                            _lastLocation.value = state.location
                                            loadNearbySites(state.location)
                                        }

                                        is LocationState.Failure.LocationPermissionsNotGranted -> {
                                            transitionIfPossible(
                                                SiteDetectionState.Error(
                                                    ResourceError.withMessage(
                                                        ContextProvider.context.resources
                                                            .getString(at.quaratro.common.R.string.sc_site_detection_permission_permanently_denied)
                                                    )
                                                )
                                            )
                                        }

                                        is LocationState.Failure.Generic -> {
                                            // A generic failure carries no error detail.
                                            transitionIfPossible(SiteDetectionState.Error(null))
                                        }
                                    }
                                }
                            ).launchIn(ProcessLifecycleOwner.get().lifecycle.coroutineScope)
                        }
                    }

                    override fun onPermissionDenied(
                        deniedPermission: DeniedLocationPermission,
                        permanentlyDenied: Boolean
                    ) {
                        // Records whether the denial is permanent before transitioning. The state
                        // stores the same flag, and getCurrentLocationPermissionDeniedState can
                        // later return a denied state from these marks.
                        if (permanentlyDenied) {
                            markAsPermanentlyDenied(deniedPermission)
                        } else {
                            markAsNotPermanentlyDenied(deniedPermission)
                        }
                        transitionIfPossible(
                            SiteDetectionState.LocationPermissionDenied(
                                deniedPermission,
                                permanentlyDenied
                            )
                        )
                    }
                }
            )
        }
    }

    @Deprecated("Use the overload with restoration handler parameter instead")
    override fun doSiteDetection(permissionRequester: LocationPermissionRequester) {
        // Supplies a handler that always runs the restore action it receives.
        doSiteDetection(permissionRequester) { params -> params.onRestore.run() }
    }

    override fun checkPreconditionsForStateTransitionAndSuggestNewState(
        suggestedNewState: SiteDetectionState
    ): SiteDetectionState? {
        // A recorded permission denial overrides any suggested state. Next, a device that has GPS
        // with GPS switched off is forced to GPSTurnedOff. The result is null when neither case
        // applies.
        getCurrentLocationPermissionDeniedState()?.let { return it }
        if (permissionChecker.locationPermissionsGranted) {
            if (permissionChecker.hasGPS && !permissionChecker.isGPSTurnedOn()) {
                return SiteDetectionState.GPSTurnedOff
            }
        }
        return null
    }

    /**
     * Requires both granted location permissions and GPS switched on. Unlike the precondition
     * check, it does not consult hasGPS.
     */
    override fun canStartSiteDetection(): Boolean =
        permissionChecker.locationPermissionsGranted && permissionChecker.isGPSTurnedOn()

    /**
     * Left empty because GPS detection does not use Bluetooth.
     */
    override fun turnOnBLEIfNecessary(activityProvider: ActivityProvider) {}

    override fun cancelSiteDetection() {
        // Stops both timeout sources and location updates before resetting, so no late callback
        // can move the state again.
        siteDetectionTimeoutTimer.cancelTimer()
        unsubscribeToLocationUpdates()
        transitionToUninitializedAndAttemptReady()
    }

    /**
     * Does not cancel locationUpdatesJob. It leaves the current site when one is detected;
     * otherwise it returns to ReadyForSiteDetection.
     */
    override fun resetSiteDetectionState() {
        siteDetectionTimeoutTimer.cancelTimer()
        _availableSites.value = Resource.loading(null)
        detectedSite?.let { site ->
            transitionToExitSiteState(site)
        } ?: run {
            transitionIfPossible(SiteDetectionState.ReadyForSiteDetection)
        }
    }

    override fun transitionToExitSiteState(previousSite: Site, forceTransition: Boolean): Boolean {
        // previousDetectedSite is only recorded when the exit transition is accepted.
        if (transitionIfPossible(SiteDetectionState.ExitedDetectedSite(previousSite), forceTransition)) {
            previousDetectedSite = previousSite
            return true
        }
        return false
    }

    override fun transitionToSiteDetectedState(
        site: Site,
        siteDetectionMethod: SiteDetectionMethod,
        exitSiteTimeoutMinutes: Int?,
        forceTransition: Boolean
    ) {
        // A caller-supplied timeout wins; otherwise the settings value applies. Resume re-checks
        // use this value.
        exitSiteTimeout = exitSiteTimeoutMinutes ?: exitSiteTimeoutForGPSSiteDetectionInMinutes

        if (site.isSelfCheckoutEnabled) {
            // The state always records Gps as its method. The siteDetectionMethod argument only
            // reaches the persisted session.
            transitionIfPossible(
                SiteDetectionState.EnabledSiteDetected(site, SiteDetectionMethod.Gps),
                forceTransition
            )
        } else {
            transitionIfPossible(
                SiteDetectionState.DisabledSiteDetected(site, SiteDetectionMethod.Gps),
                forceTransition
            )
        }

        // Read after the transition attempt, so the clean-up below runs only when a site is
        // detected. The check-in time set here starts the exit timeout.
        detectedSite?.let { detected ->
            siteCheckInTime = System.currentTimeMillis()
            siteDetectionTimeoutTimer.cancelTimer()
            unsubscribeToLocationUpdates()

            if (detected.isSelfCheckoutEnabled) {
                // Only self-checkout sites are persisted. Without a caller timeout, the session
                // takes defaultExitSiteTimeoutMinutes rather than the settings value.
                persistedSession = PersistedSession(
                    detected,
                    siteDetectionMethod,
                    exitSiteTimeoutMinutes ?: defaultExitSiteTimeoutMinutes.toInt()
                )
            }
        }
    }

    // Minutes elapsed since the last check-in compared to the exit timeout
    private fun isExitSiteTimeoutReached(): Boolean {
        // Example: a check-in 2,700,000 ms ago gives 45.0 minutes, which exceeds a 30-minute
        // timeout and returns true. With siteCheckInTime still 0, the elapsed time is enormous, so
        // the result is true.
        return ((System.currentTimeMillis() - siteCheckInTime) / 60000.toDouble()) > exitSiteTimeout
    }

    private fun distanceTo(site: Site, location: Location): Float {
        val siteLocation = Location("")
        // Missing coordinates become 0.0, so the distance is measured to latitude and longitude
        // zero.
        siteLocation.latitude = site.latitude ?: 0.0
        siteLocation.longitude = site.longitude ?: 0.0
        return siteLocation.distanceTo(location)
    }

    inner class GpsSiteRepositoryLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // With no detected site, permissions are re-read in case they changed while the app
            // was in the background.
            if (detectedSite == null) {
                updateSiteDetectionStateFromLocationPermissions()
            } else if (isExitSiteTimeoutReached()) {
                // Re-check the location to find out whether the detected site has been left
                locationUpdatesJob?.cancel()
                // Uses the flow's default timeout and callbacks. Only the first successful fix is
                // used, because the job is cancelled right after it.
                locationUpdatesJob = locationEmitterClient.locationFlow(onLocationUpdate = { state ->
                    if (state is LocationState.Success) {
                        _lastLocation.value = state.location
                        unsubscribeToLocationUpdates()

                        detectedSite?.let { site ->
                            if (distanceTo(site, state.location) > maxSiteDistanceForGpsSiteDetectionInMeters) {
                                transitionToExitSiteState(site)
                            } else {
                                siteCheckInTime = System.currentTimeMillis()
                            }
                        }
                    } else if (state is LocationState.Failure) {
                        // Any location failure during the re-check is treated as having left the
                        // site.
                        detectedSite?.let { site ->
                            transitionToExitSiteState(site)
                        }
                    }
                }).launchIn(ProcessLifecycleOwner.get().lifecycle.coroutineScope)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            // Stops location collection whenever the app goes to the background. This includes an
            // unfinished detection or re-check; a re-check starts again on the next resume if the
            // timeout has been reached.
            unsubscribeToLocationUpdates()
            super.onPause(owner)
        }
    }
}
