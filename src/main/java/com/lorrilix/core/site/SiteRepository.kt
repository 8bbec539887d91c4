/*
 * Keeps the app's site detection state machine and the data it relies on: the last location, the
 * list of available sites and a persisted session stored in shared preferences. Once core setup
 * finishes, `setup` wires up location updates, lifecycle callbacks and a Bluetooth state receiver.
 * `doSiteDetection` may first restore a persisted session, then asks for permissions and runs
 * `doSiteDetectionInternal`. That method ranges beacons through `BLESiteDetector`, which either
 * reports a site to `transitionToSiteDetectedState` or a failure to `onBleSiteDetectionFailed`,
 * where GPS fallbacks and retries live. A detected site starts an exit timer plus a background
 * refresh that can extend it. Nearly all state changes pass through `transitionIfPossible`.
 */
package com.lorrilix.core.site

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.google.gson.Gson
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.networking.site.SiteResponseParser
import com.lorrilix.core.networking.site.SitesResponse
import com.lorrilix.core.networking.site.sortedByDistance
import com.lorrilix.core.site.location.DeviceLocationPermissionChecker
import com.lorrilix.core.site.location.DeviceLocationPermissionsRequester
import com.lorrilix.core.site.location.LocationPermissionChecker
import com.lorrilix.core.site.location.LocationPermissionRequester
import com.lorrilix.core.site.location.LocationPermissionRequesterListener
import com.lorrilix.core.site.location.locationPermissionsGranted
import com.lorrilix.core.site.location.ble.BLERangingHelper
import com.lorrilix.core.site.location.ble.BLESiteDetectionError
import com.lorrilix.core.site.location.ble.BLESiteDetector
import com.lorrilix.core.site.location.provider.LocationProvider
import com.lorrilix.core.site.location.provider.LocationProviderClient
import com.lorrilix.core.site.location.provider.LocationProviderListener
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import com.lorrilix.util.util.RuntimeUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

private const val TAG = "SiteRepository"

/**
 * A single state value lives in `_siteDetectionState`. Apart from the emulator shortcut in
 * `setup`, writes go through `transitionIfPossible`, so the allowed-transition check, the
 * precondition substitution, tracking and stopping location updates all apply to them.
 */
open class SiteRepository {

    // region config

    // Config that can be changed before SiteDetection is started
    var defaultExitSiteTimeoutMinutes = 60L
    /**
     * In `loadNearbySites`, the first site closer than this with self-checkout disabled is
     * remembered as `detectedDisabledSite`. It is reported instead of a timeout when beacon
     * ranging finds nothing.
     */
    var maxDistanceForDisabledStoreDetectionInMeters = 50
    /**
     * After a `TimeOut`, detection is started again when the nearest known site is closer than
     * this. With the default of 500, a site 320 m away triggers a retry and one 700 m away does
     * not.
     */
    var maxDistanceForRangingNearbySitesInMeters = 500

    /**
     * This value is read once, when the lazy `locationProviderClient` is first created. It also
     * serves as the movement threshold in `shouldLoadSitesForLocation`.
     */
    var locationUpdatesDistanceMeters = 100 // default: 100m
    /**
     * Like the distance above, this is only read when the lazy location client is first created,
     * so it has to be set before that.
     */
    var locationUpdatesIntervalMilliseconds: Long = 10000 // ms; default: 10s

    /**
     * The GPS fallback in `onBleSiteDetectionFailed` applies only when exactly one site lies
     * strictly inside this radius around the last location.
     */
    var maxSiteDistanceForGpsSiteDetectionFallbackInMeters = 200
    /**
     * Passed as the exit timeout in minutes for a site found by the GPS fallback, replacing
     * `defaultExitSiteTimeoutMinutes` for that session.
     */
    var siteDetectionTimeoutForGpsSiteDetectionFallbackMinutes = 120

    var parseSiteExternalIdFromScannedCode: (ScannedCode) -> String =
        { scannedCode -> scannedCode.value }
    var exitStoreTimeoutForScannerStoreDetection = 120

    /**
     * Created on first use by the `persistedSession` getter or setter. It reads and writes `Site`
     * and `SiteDetectionMethod` JSON through type adapters.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Backed by `LorrilixSettings` in whole seconds, so the setter drops the remainder: setting
     * 1500 stores 1 and reads back as 1000.
     */
    var siteDetectionTimeoutMillis: Int
        get() {
            return LorrilixSettings.siteDetectionTimeoutInSeconds * 1000
        }
        set(millis) {
            LorrilixSettings.siteDetectionTimeoutInSeconds = millis / 1000
        }

    /**
     * Twice the configured timeout; a 30 s setting gives 60000 ms. `onBleSiteDetectionTimeout`
     * switches to this value before retrying near a site.
     */
    private val siteDetectionMaxTimeoutMillis: Int
        get() = siteDetectionTimeoutMillis * 2


    /**
     * Consulted by every precondition and permission check in this class. Replacing it changes
     * what `checkPreconditionsForStateTransitionAndSuggestNewState` reports.
     */
    var permissionChecker: LocationPermissionChecker =
        DeviceLocationPermissionChecker()

    /**
     * Built on first access with the interval and distance configured at that moment. The distance
     * is converted from metres to a Float.
     */
    private val locationProviderClient: LocationProviderClient by lazy {
        LocationProvider.factory.getClient(
            locationUpdatesIntervalMilliseconds, locationUpdatesDistanceMeters.toFloat()
        )
    }


    /**
     * Rebuilds the session from four preference keys on every read. The result is null unless both
     * the site and the detection method are stored and parse.
     */
    var persistedSession: PersistedSession?
        get() {
            val ctx = ContextProvider.getApplicationContext()
            val p = PreferencesUtil.of(ctx)

            // Parse failures are caught and treated like a missing value, so a corrupt stored site
            // makes the whole session read as null.
            val site: Site? = try {
                p.getString(
                    R.string.sc_persisted_site,
                    null
                )?.let {
                    gson.getAdapter(Site::class.java)
                        .fromJson(it)
                }
            } catch (ex: Exception) {
                null
            }
            val detectionMethod: SiteDetectionMethod? = try {
                p.getString(
                    R.string.sc_persisted_site_detection_method,
                    null
                )?.let {
                    gson.getAdapter(SiteDetectionMethod::class.java)
                        .fromJson(it)
                }
            } catch (ex: Exception) {
                null
            }
            // A missing exit timeout reads as 0 and a missing timestamp reads as 0L. The session
            // is still returned with these defaults.
            val exitTimeout =
                p.getInt(
                    R.string.sc_persisted_site_detected_exit_timeout,
                    0
                )
            val timestamp =
                p.getLong(
                    R.string.sc_persisted_site_detected_timestamp,
                    0L
                )

            return if (site == null || detectionMethod == null) {
                null
            } else {
                PersistedSession(site, detectionMethod, exitTimeout, timestamp)
            }
        }
        /**
         * Writing null removes the site and method keys, and that alone makes the getter return
         * null. The numeric keys are overwritten with -1 and `Long.MAX_VALUE` instead of being
         * removed.
         */
        internal set(value) {
            val ctx = ContextProvider.getApplicationContext()
            val p = PreferencesUtil.of(ctx)
            if (value?.site != null) {
                p.putString(
                    R.string.sc_persisted_site,
                    gson.getAdapter(Site::class.java).toJson(value.site)
                )
            } else {
                p.remove(R.string.sc_persisted_site)
            }
            val method = value?.siteDetectionMethod?.let {
                gson.getAdapter(SiteDetectionMethod::class.java).toJson(it)
            }
            if (method != null) {
                p.putString(
                    R.string.sc_persisted_site_detection_method,
                    method
                )
            } else {
                p.remove(R.string.sc_persisted_site_detection_method)
            }
            p.putInt(
                R.string.sc_persisted_site_detected_exit_timeout,
                value?.exitSiteTimeoutMinutes ?: -1
            )

            p.putLong(
                R.string.sc_persisted_site_detected_timestamp,
                value?.detectionTimestamp ?: Long.MAX_VALUE
            )
        }


    // endregion config

    // region network

    protected var _lastLocation = MutableLiveData<Location?>()
    /**
     * Read-only view of the location last passed to `processNewLocation`.
     */
    val lastLocation: LiveData<Location?>
        get() {
            return _lastLocation
        }

    /**
     * Starts as `Uninitialized`, which is also the state
     * `transitionToUninitializedAndAttemptReady` forces before trying `ReadyForSiteDetection`.
     */
    protected var _siteDetectionState = MutableLiveData<SiteDetectionState>(SiteDetectionState.Uninitialized)
    val siteDetectionState: LiveData<SiteDetectionState>
        get() {
            return _siteDetectionState
        }

    /**
     * Its status drives `loadAllAvailableSitesIfNeeded`. `LOADING` makes callers wait, `SUCCESS`
     * runs their callback at once, and any other status starts a new request.
     */
    protected var _availableSites = MutableLiveData<Resource<AvailableSites>>()
    val availableSites: LiveData<Resource<AvailableSites>>
        get() {
            return _availableSites
        }

    /**
     * A site is returned only for `EnabledSiteDetected` and `DisabledSiteDetected`.
     * `ExitedDetectedSite` and every other state give null, even though they may carry a site.
     */
    val detectedSite: Site?
        get() {
            return if (_siteDetectionState.value is SiteDetectionState.EnabledSiteDetected) {
                (_siteDetectionState.value as SiteDetectionState.EnabledSiteDetected).site
            } else if (_siteDetectionState.value is SiteDetectionState.DisabledSiteDetected) {
                (_siteDetectionState.value as SiteDetectionState.DisabledSiteDetected).site
            } else {
                null
            }
        }
    open val detectedSiteId: String?
        get() {
            return detectedSite?.id
        }

    val isGPSTurnedOn: Boolean
        get() = permissionChecker.isGPSTurnedOn()

    private val bleSiteDetector = BLESiteDetector()
    /**
     * Milliseconds, copied from the setting when the repository is constructed. Only
     * `onBleSiteDetectionTimeout` changes it, raising it to the doubled maximum before a retry.
     * `doSiteDetectionInternal` passes it on in seconds.
     */
    private var siteDetectionTimeout = siteDetectionTimeoutMillis
    /**
     * Fired by the exit timer. It hops to the UI thread because `LiveData` values may only be set
     * there. The exit is not forced, so `neverExitCheckedInStore` can block it, and nothing
     * happens if no site is detected by then.
     */
    private val exitSiteRunnable = Runnable {
        ThreadUtils.dispatchToUiThread {
            val site = detectedSite ?: return@dispatchToUiThread
            transitionToExitSiteState(site, false)
        }
    }
    private val exitSiteTimer by lazy {
        LifecycleAwareTimer(exitSiteRunnable)
    }
    /**
     * Used to discard or restore the cart that belongs to a persisted session.
     */
    internal val cartRepository: CartRepository = CartRepositoryProvider.repository

    // endregion network

    // region setup

    private var isSetUp = false
    /**
     * Setup waits until core setup reports it has finished. `isSetUp` makes sure `setup` runs only
     * once, even if that `LiveData` later emits true again.
     */
    constructor() {
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) {
            if (it && !isSetUp) {
                isSetUp = true
                setup()
            }
        }
    }

    /**
     * Set when a nearby-sites request is sent, not when it succeeds. A failed load is retried
     * anyway because the `ERROR` status forces a reload.
     */
    private var lastSiteLoadLocation: Location? = null

    /**
     * Sites are reloaded after a failed load, on the first location, or after moving farther than
     * `locationUpdatesDistanceMeters`. With 100 m, a move of 150 m reloads and a move of 80 m does
     * not.
     */
    open fun shouldLoadSitesForLocation(location: Location): Boolean {
        val last = lastSiteLoadLocation
        return _availableSites.value?.status == ResourceStatus.ERROR
                || last == null
                || last.distanceTo(location) > (locationUpdatesDistanceMeters)
    }

    /**
     * Publishes the location first. The nearby query waits until the full site list has loaded or
     * failed, because the callback of `loadAllAvailableSitesIfNeeded` runs in both cases.
     */
    private fun processNewLocation(newLocation: Location) {
        _lastLocation.value = newLocation
        loadAllAvailableSitesIfNeeded {
            if (!shouldLoadSitesForLocation(newLocation)) {
                return@loadAllAvailableSitesIfNeeded
            }
            loadNearbySites(newLocation.latitude, newLocation.longitude)
            lastSiteLoadLocation = newLocation
        }
    }

    /**
     * Runs on the process lifecycle scope, which uses the main dispatcher, so the suspending
     * restoration prompt can wait for the user without blocking.
     */
    open fun doSiteDetection(
        permissionRequester: LocationPermissionRequester,
        sessionRestorationHandler: SessionRestorationHandler
    ) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val sessionConfig: SessionRestorationConfig = LorrilixSettings.sessionRestorationConfig
            val automaticRestore = sessionConfig.mode == SessionRestorationConfig.Mode.AUTOMATIC
            val restoreCart = sessionConfig.restorationExtent == SessionRestorationConfig.RestorationExtent.SITE_AND_CART
            // A persisted session is only looked at when restoration is automatic and covers both
            // site and cart. A `true` result means the session was restored, so permission checks
            // and beacon ranging are skipped.
            if (automaticRestore && restoreCart) {
                if (handlePersistedSessionIfNeeded(sessionRestorationHandler)) {
                    return@launch
                }
            }
            permissionRequester.checkAndRequestPermissionIfNeeded(object : LocationPermissionRequesterListener {
                override fun onPermissionGranted() {
                    doSiteDetectionInternal()
                }

                override fun onPermissionDenied(deniedPermission: DeniedLocationPermission, permanent: Boolean) {
                    transitionIfPossible(SiteDetectionState.LocationPermissionDenied(deniedPermission, permanent))
                }
            })
        }
    }

    @Deprecated(
        message = "Use the overload with restoration handler parameter instead"
    )
    /**
     * Supplies a handler that always restores without asking the user.
     */
    open fun doSiteDetection(permissionRequester: LocationPermissionRequester) {
        doSiteDetection(
            permissionRequester, SessionRestorationHandler {
                it.onRestore.run()
            }
        )
    }

    /**
     * `isRangingBeacons` is read before cancelling, since cancelling presumably clears it. The
     * state is reset only if ranging was actually running.
     */
    open fun cancelSiteDetection() {
        val cancelIfPossible = bleSiteDetector.isRangingBeacons
        bleSiteDetector.cancelBeaconSiteDetection()
        if (cancelIfPossible) {
            transitionToUninitializedAndAttemptReady()
        }
    }

    /**
     * Checks run in this order: the `neverExitCheckedInStore` block on exits, the current state's
     * `canTransitionTo` (or `forceTransition`), then the precondition substitution. The result is
     * true only when `newState` itself was applied. A forced call skips the first and last checks
     * but is still tracked and logged.
     */
    open fun transitionIfPossible(newState: SiteDetectionState, forceTransition: Boolean = false): Boolean {
        val oldState = _siteDetectionState.value
        val oldStateName = oldState?.let { it::class.simpleName }
        val newStateName = newState::class.simpleName

        if (!forceTransition && LorrilixSettings.neverExitCheckedInStore) {
            // forbid all transition to ExitedDetectedSite
            if (newState is SiteDetectionState.ExitedDetectedSite) {
                LorrilixLogger.i(
                    TAG,
                    "site detection - transition to ExitedDetectedSite is not allowed due to neverExitCheckedInSite"
                )
                return false
            }
        }

        return if (_siteDetectionState.value?.canTransitionTo(newState) == true ||
            forceTransition
        ) {
            val suggestedState =
                checkPreconditionsForStateTransitionAndSuggestNewState(newState)

            // A failed precondition applies its own state instead. For example, with permissions
            // granted and Bluetooth off, a request for `WaitingForSiteDetection` becomes
            // `BLETurnedOff`, if `WaitingForSiteDetection` can move there. The method then returns
            // false.
            if (!forceTransition && suggestedState != null && suggestedState != newState && newState.canTransitionTo(
                    suggestedState
                )
            ) {
                LorrilixLogger.i(
                    TAG,
                    "site detection - precondition failed - transition from $oldStateName to ${suggestedState::class.simpleName}"
                )
                _siteDetectionState.value = suggestedState
                trackSiteStateChange(suggestedState)
                false
            } else {
                trackSiteStateChange(newState)
                // Location updates stop once a site is detected. `doSiteDetectionInternal` starts
                // them again.
                if (newState is SiteDetectionState.EnabledSiteDetected || newState is SiteDetectionState.DisabledSiteDetected) {
                    locationProviderClient.stopUpdatingLocation()
                }

                LorrilixLogger.i(
                    TAG,
                    "site detection - transition from $oldStateName to $newStateName"
                )
                _siteDetectionState.value = newState
                true
            }
        } else {
            LorrilixLogger.i(
                TAG,
                "site detection - transition from $oldStateName to $newStateName is not allowed"
            )
            false
        }
    }

    /**
     * Returns null when no permission is missing. Whether the denial is permanent comes from the
     * preference flag set by `markAsPermanentlyDenied`.
     */
    fun getCurrentLocationPermissionDeniedState(): SiteDetectionState.LocationPermissionDenied? {
        val missingPermission = permissionChecker.checkMissingPermissions()
        return missingPermission?.let {
            SiteDetectionState.LocationPermissionDenied(
                it,
                isPermanentlyDenied(it)
            )
        }
    }

    /**
     * Priority runs missing permission, then Bluetooth off (not on an emulator), then GPS off
     * (only on devices that have GPS). Null means no precondition fails. A missing permission is
     * suggested only if `suggestedNewState` can move to it; otherwise the later branches need
     * granted permissions and null results.
     */
    protected open fun checkPreconditionsForStateTransitionAndSuggestNewState(
        suggestedNewState: SiteDetectionState
    ): SiteDetectionState? {
        val locationPermissionState = getCurrentLocationPermissionDeniedState()
        if (locationPermissionState != null && suggestedNewState.canTransitionTo(
                locationPermissionState
            )
        ) {
            // missing permissions, return state that adjusts the UI
            return locationPermissionState
        } else if ((permissionChecker.locationPermissionsGranted) &&
            !isBluetoothTurnedOn &&
            !RuntimeUtils.isEmulator()
        ) {
            // BLE turned off. Only notify user, if all
            // location permissions are already granted. Otherwise
            // the UI would be out of sync.
            return SiteDetectionState.BLETurnedOff
        } else if ((permissionChecker.locationPermissionsGranted) &&
            permissionChecker.hasGPS &&
            !permissionChecker.isGPSTurnedOn()
        ) {
            // GPS turned off. Only notify user, if all
            // location permissions are already granted. Otherwise
            // the UI would be out of sync.
            return SiteDetectionState.GPSTurnedOff
        }
        return null
    }

    /**
     * Clears the site list, both timers and beacon ranging, plus the persisted session. The exit
     * is forced, so it happens even when `neverExitCheckedInStore` is set.
     */
    open fun resetSiteDetectionState() {
        _availableSites.value = Resource.undetermined(null)
        stopExitSiteTimeout()
        bleSiteDetector.cancelBeaconSiteDetection()

        persistedSession = null

        // The site is captured here because the transitions below change what `detectedSite`
        // returns.
        val detectedSite = this.detectedSite
        if (detectedSite != null) {
            transitionToExitSiteState(detectedSite, true)
        } else {
            transitionToUninitializedAndAttemptReady()
        }
    }

    /**
     * Set only after a successful exit transition, so it keeps the last site that was actually
     * left.
     */
    var previousDetectedSite: Site? = null
        protected set

    @JvmOverloads
    open fun transitionToExitSiteState(
        previousSite: Site,
        forceTransition: Boolean = false
    ): Boolean {
        // The cleanup below runs only if the exit state was applied. A refused exit leaves the
        // timers, the session and ranging untouched.
        if (transitionIfPossible(SiteDetectionState.ExitedDetectedSite((previousSite)), forceTransition)) {
            stopExitSiteTimeout()
            persistedSession = null
            previousDetectedSite = previousSite
            bleSiteDetector.cancelBeaconSiteDetection()
            return true
        }
        return false
    }

    /**
     * The detected state is chosen by `isSelfCheckoutEnabled`, and the version check runs only for
     * enabled sites. The timer and session that follow depend on the state after the attempt, so a
     * refused transition can leave them tied to a site detected earlier.
     */
    open fun transitionToSiteDetectedState(
        site: Site,
        siteDetectionMethod: SiteDetectionMethod,
        exitSiteTimeoutMinutes: Int? = null,
        forceTransition: Boolean = false,
    ) {
        if (site.isSelfCheckoutEnabled) {
            transitionIfPossible(SiteDetectionState.EnabledSiteDetected(site, siteDetectionMethod), forceTransition)
            LorrilixCoreSetup.doVersionCheck {}
        } else {
            transitionIfPossible(SiteDetectionState.DisabledSiteDetected(site, siteDetectionMethod), forceTransition)
        }
        val detectedSite = this.detectedSite
        if (detectedSite != null) {
            startExitSiteTimeout(exitSiteTimeoutMinutes)
            if (detectedSite.isSelfCheckoutEnabled) {
                // Only self-checkout sites are persisted. Without an explicit timeout the default
                // is used, for example 60 minutes.
                persistedSession = PersistedSession(
                    detectedSite,
                    siteDetectionMethod,
                    exitSiteTimeoutMinutes ?: defaultExitSiteTimeoutMinutes.toInt()
                )
            }
        }
    }

    /**
     * `Uninitialized` is forced so the non-forced `Ready` request that follows starts from a known
     * state. Preconditions may still turn that request into `BLETurnedOff`, `GPSTurnedOff` or a
     * permission state.
     */
    protected fun transitionToUninitializedAndAttemptReady() {
        transitionIfPossible(SiteDetectionState.Uninitialized, true)
        transitionIfPossible(SiteDetectionState.ReadyForSiteDetection, false)
    }

    /**
     * Permissions are evaluated before the site resource is created and the listeners are
     * registered. The Bluetooth receiver is registered on the application context and is never
     * unregistered here.
     */
    protected open fun setup() {
        updateSiteDetectionStateFromLocationPermissions()
        // create resource for site list
        _availableSites.value = Resource.undetermined(null)
        locationProviderClient.addLocationUpdateListener(object : LocationProviderListener {

            override fun onLocationUpdate(location: Location) {
                processNewLocation(location)
            }
        })
        // On resume, permission and Bluetooth changes made outside the app are picked up, but only
        // while no site is detected. On pause, location updates stop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                if (detectedSite == null) {
                    updateSiteDetectionStateFromLocationPermissions()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                locationProviderClient.stopUpdatingLocation()
                super.onPause(owner)
            }
        })

        // listen for BLE state changes
        ContextProvider.getApplicationContext().registerReceiver(
            bluetoothBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        // On an emulator with a configured test site, the state is set directly. This skips
        // `transitionIfPossible`, tracking and the exit timer.
        if (RuntimeUtils.isEmulator()) {
            LorrilixSettings.emulatorTestSite?.let {
                _siteDetectionState.value =
                    SiteDetectionState.EnabledSiteDetected(it, SiteDetectionMethod.Custom("emulator"))
            }
        }
    }

    /**
     * Returns `Double.MAX_VALUE` when there is no location, no loaded list, or the nearest site
     * has no coordinates. The list is ordered by distance from the last location and the first
     * entry is taken.
     */
    protected fun getNearestSiteDistance(): Double {
        val location = _lastLocation.value ?: return Double.MAX_VALUE
        val sites = _availableSites.value?.value?.sites ?: return Double.MAX_VALUE
        val site =
            sites.sortedByDistance(_lastLocation.value).firstOrNull()
        return site?.getLocation()?.distanceTo(location)?.toDouble()
            ?: Double.MAX_VALUE
    }

    /**
     * With permissions granted, the target is `Ready` or `BLETurnedOff` depending on the adapter.
     * Otherwise the matching denied state is used, or nothing happens if no permission is reported
     * missing.
     */
    private fun updateSiteDetectionStateFromLocationPermissions() {
        if (permissionChecker.locationPermissionsGranted) {
            if (isBluetoothTurnedOn) {
                transitionIfPossible(SiteDetectionState.ReadyForSiteDetection, false)
            } else {
                transitionIfPossible(SiteDetectionState.BLETurnedOff, false)
            }
        } else {
            getCurrentLocationPermissionDeniedState()?.let {
                transitionIfPossible(it, false)
            }
        }
    }

    // endregion setup

    // region permissions

    fun markAsPermanentlyDenied(permission: DeniedLocationPermission) {
        // One boolean preference per permission, keyed by its `internalName`.
        // `isPermanentlyDenied` reads it back, defaulting to false.
        val key = permission.internalName
        PreferencesUtil.of(ContextProvider.getContext()).putBool(key, true)
    }

    fun markAsNotPermanentlyDenied(vararg permissions: DeniedLocationPermission) {
        permissions.forEach { permission ->
            val key = permission.internalName
            PreferencesUtil.of(ContextProvider.getContext()).putBool(key, false)
        }
    }

    fun isPermanentlyDenied(permission: DeniedLocationPermission): Boolean {
        val key = permission.internalName
        return PreferencesUtil.of(ContextProvider.getContext()).getBool(key, false)
    }

    // endregion permissions

    private fun loadAllAvailableSitesIfNeeded(callback: (() -> Unit)? = null) {
        // With `LOADING`, a temporary observer waits for the status to change, removes itself and
        // re-enters this method. That way a finished load runs the callback and a failed one
        // starts a new request. `LOADING` is set synchronously before the request, so overlapping
        // callers queue up instead of sending duplicates.
        when (_availableSites.value?.status) {
            ResourceStatus.LOADING -> {
                // already loading
                val observer = object : Observer<Resource<AvailableSites>> {
                    override fun onChanged(value: Resource<AvailableSites>) {
                        if (value.status != ResourceStatus.LOADING) {
                            _availableSites.removeObserver(this)
                            loadAllAvailableSitesIfNeeded(callback)
                        }
                    }
                }
                _availableSites.observeForever(observer)
            }
            ResourceStatus.SUCCESS -> {
                // list already loaded
                callback?.invoke()
            }
            else -> {
                _availableSites.value = Resource.loading(null)
                loadAllAvailableSites(callback)
            }
        }
    }

    // region beacon detection

    internal open fun doSiteDetectionInternal() {
        // The list is requested without a callback so it loads alongside ranging. `Ready` is
        // requested before `Waiting` so that `Waiting` is reachable from a fresh state. Ranging
        // starts only if `Waiting` was accepted, with the timeout in seconds; 30000 ms gives 30.
        loadAllAvailableSitesIfNeeded()
        ThreadUtils.dispatchToUiThread {
            initBLEAdapter()
            locationProviderClient.startUpdatingLocation()
            transitionIfPossible(SiteDetectionState.ReadyForSiteDetection, false)
            if (transitionIfPossible(SiteDetectionState.WaitingForSiteDetection, false)) {
                // Without a Bluetooth adapter, no ranging starts.
                val adapter = bluetoothAdapter ?: return@dispatchToUiThread
                bleSiteDetector.doSiteDetection(
                    adapter,
                    siteDetectionTimeout / 1000,
                    { site -> transitionToSiteDetectedState(site, SiteDetectionMethod.Bluetooth) },
                    { error -> onBleSiteDetectionFailed(error) },
                )
            }
        }
    }

    internal fun onBleSiteDetectionFailed(error: BLESiteDetectionError) {
        when (error) {
            is BLESiteDetectionError.NoSiteDetected -> {
                // Only one unambiguous site inside the fallback radius counts. It is detected via
                // `Gps` with the longer fallback exit timeout.
                val nearestSite = getNearestSiteWithinRadius(this, maxSiteDistanceForGpsSiteDetectionFallbackInMeters)
                if (nearestSite != null) {
                    LorrilixLogger.d(
                        TAG,
                        "Insufficient number of beacons ranged, falling back to nearest site according to GPS."
                    )
                    transitionToSiteDetectedState(
                        nearestSite,
                        SiteDetectionMethod.Gps,
                        siteDetectionTimeoutForGpsSiteDetectionFallbackMinutes
                    )
                } else {
                    LorrilixLogger.d(
                        TAG,
                        "Insufficient number of beacons ranged, and no site is nearby according to GPS."
                    )
                    onBleSiteDetectionTimeout()
                }
            }

            is BLESiteDetectionError.APICallFailed -> {
                // An API failure stops both timers before moving to `Error`. If that transition is
                // refused, the current state stays as it is.
                val resourceError = error.resourceError
                stopExitSiteTimeout()
                transitionIfPossible(SiteDetectionState.Error(resourceError), false)
            }
        }
    }

    /**
     * Sites without coordinates count as infinitely far away. The comparison is strict and the
     * result must contain exactly one site. With a radius of 200, sites at 150 m and 180 m give
     * null, and a single site at 150 m is returned.
     */
    private fun getNearestSiteWithinRadius(repository: SiteRepository, maximumRadiusMeters: Int): Site? {
        val location = repository._lastLocation.value ?: return null
        val sites = repository._availableSites.value?.value?.sites ?: return null
        return sites.filter {
            (it.getLocation()?.distanceTo(location) ?: Float.MAX_VALUE) < maximumRadiusMeters
        }.map {
            SiteResponseParser.parseSiteResponse(it)
        }.takeIf { it.size == 1 }?.first()
    }

    /**
     * A disabled site remembered by `loadNearbySites` is reported via `Gps` and then forgotten.
     * Otherwise the state moves to `TimeOut`. Detection is retried with the doubled timeout only
     * if that transition was accepted and a site is within
     * `maxDistanceForRangingNearbySitesInMeters`.
     */
    private fun onBleSiteDetectionTimeout() {
        val disabledSite = detectedDisabledSite
        if (disabledSite != null) {
            transitionToSiteDetectedState(disabledSite, SiteDetectionMethod.Gps)
            detectedDisabledSite = null
            bleSiteDetector.cancelBeaconSiteDetection()
        } else {
            transitionIfPossible(SiteDetectionState.TimeOut, false)
            if (siteDetectionState.value === SiteDetectionState.TimeOut &&
                getNearestSiteDistance() < maxDistanceForRangingNearbySitesInMeters
            ) {
                siteDetectionTimeout = siteDetectionMaxTimeoutMillis
                doSiteDetectionInternal()
            }
        }
    }

    /**
     * Minutes are converted to milliseconds: 60 becomes 3,600,000. The refresh is scheduled at
     * half that, 1,800,000, so a still-present site can extend the session before it expires.
     */
    private fun startExitSiteTimeout(exitSiteTimeoutMinutes: Int? = null) {
        stopExitSiteTimeout()
        val timeoutMillis = (exitSiteTimeoutMinutes?.toLong() ?: defaultExitSiteTimeoutMinutes) * 60 * 1000
        exitSiteTimer.startTimer(timeoutMillis)
        // refresh the site detected state in the background
        startSiteDetectionRefresh(timeoutMillis / 2)
    }

    /**
     * Also cancels the refresh timer and, through it, any beacon detection in progress.
     */
    internal fun stopExitSiteTimeout() {
        exitSiteTimer.cancelTimer()
        stopSiteDetectionRefreshTimer()
    }

    // endregion beacon detection

    // region site detection refresh

    private var refreshValidSiteDetectedStateTimer: LifecycleAwareTimer? = null
    /**
     * Any earlier refresh timer is cancelled first, so at most one is pending. When it fires, it
     * ranges for the same length as its delay in seconds. Ranging stops early on the first beacon
     * that matches a router of the detected site.
     */
    private fun startSiteDetectionRefresh(timeoutInMilliSeconds: Long) {
        stopSiteDetectionRefreshTimer()
        refreshValidSiteDetectedStateTimer = LifecycleAwareTimer {
            // check if a currently detected site is still detected.
            // if no site was detected or the site detection state is not
            // EnabledSiteDetected do not make a ranging cycle.
            if (siteDetectionState.value !is SiteDetectionState.EnabledSiteDetected) {
                return@LifecycleAwareTimer
            }

            // check if we have the necessary permissions and system configs
            // for site detection.
            if (!canStartSiteDetection()) {
                return@LifecycleAwareTimer
            }

            // The checks below end the refresh without ranging if the site has no beacons or there
            // is no adapter. The exit timer then keeps running unchanged.
            val site = detectedSite ?: return@LifecycleAwareTimer
            if (site.beacons.isNullOrEmpty()) {
                return@LifecycleAwareTimer
            }
            val btAdapter = bluetoothAdapter ?: return@LifecycleAwareTimer
            val helper = BLERangingHelper(btAdapter)
            helper.startRanging(
                (timeoutInMilliSeconds / 1000).toInt(),
                { beacons ->
                    val _site = detectedSite ?: return@startRanging true
                    // check if the site detection state has changed during the interval.
                    if (siteDetectionState.value !is SiteDetectionState.EnabledSiteDetected) {
                        // the site is not active anymore.
                        // stop ranging beacons.
                        helper.stopRanging(false)
                        return@startRanging true
                    }
                    // A matching router calls `handleSiteDetectionRefresh`, which restarts the
                    // exit timer and schedules a new refresh timer.
                    for (beacon in beacons) {
                        if (_site.hasRouter(beacon.major, beacon.minor)) {
                            // a router from the currently detected site still detects the beacon
                            handleSiteDetectionRefresh()
                            // stop ranging because the site detection was refreshed
                            helper.stopRanging(false)
                            break
                        }
                    }
                    true
                },
                { },
            )
        }
            .apply {
                startTimer(timeoutInMilliSeconds)
            }
    }

    /**
     * Besides the refresh timer, this cancels `bleSiteDetector`. As a result, stopping the exit
     * timeout also ends any detection ranging that is in progress.
     */
    private fun stopSiteDetectionRefreshTimer() {
        refreshValidSiteDetectedStateTimer?.cancelTimer()
        refreshValidSiteDetectedStateTimer = null
        bleSiteDetector.cancelBeaconSiteDetection()
    }

    /**
     * The refresh only applies while an enabled site is detected. The timestamp is updated and the
     * exit timer restarts with the default minutes, even if the session began with a custom
     * timeout such as the 120-minute GPS fallback.
     */
    open fun handleSiteDetectionRefresh() {
        // check we are in the correct state
        if (siteDetectionState.value !is SiteDetectionState.EnabledSiteDetected) {
            return
        }
        persistedSession = persistedSession?.copy(detectionTimestamp = System.currentTimeMillis())
        startExitSiteTimeout()
    }

    // endregion site detection refresh

    // region network requests

    private var detectedDisabledSite: Site? = null
    /**
     * An empty or failed nearby query falls back to loading all sites. While waiting for
     * detection, distance is measured from the queried coordinates rather than `_lastLocation`.
     */
    private fun loadNearbySites(latitude: Double, longitude: Double) {
        APICallerProvider.getApiCaller().siteRestService.loadSiteWithGeoCoordinates(latitude, longitude, false)
            .enqueue(object : APICallback<SitesResponse?>() {
                override fun onSuccess(httpCode: Int, response: SitesResponse?) {
                    val siteResponses = response?.sites
                    // convert to sites
                    if (siteResponses == null || siteResponses.isEmpty()) {
                        loadAllAvailableSites()
                        return
                    }
                    if (_siteDetectionState.value is SiteDetectionState.WaitingForSiteDetection) {
                        // check if a nearby site has self-checkout disabled
                        for (i in siteResponses.indices) {
                            val siteResponse = siteResponses[i]
                            val distance = if (siteResponse.latitude == null || siteResponse.longitude == null) {
                                null
                            } else {
                                val targetLocation =
                                    Location(null as String?)
                                targetLocation.latitude = latitude
                                targetLocation.longitude = longitude
                                siteResponse.getDistanceFrom(targetLocation)
                            }
                            val distanceToDetectedSite = distance ?: Double.MAX_VALUE
                            if (distanceToDetectedSite < maxDistanceForDisabledStoreDetectionInMeters &&
                                !siteResponse.isSelfCheckoutEnabled
                            ) {
                                // the first site within the required maximum distance with self-checkout disabled
                                val sites = SiteResponseParser.parseSiteResponses(listOf(siteResponse))
                                if (sites.isNotEmpty()) {
                                    detectedDisabledSite = sites[0]
                                }
                                break
                            }
                        }
                    }
                    // The list is applied immediately, so the distance check below reads it.
                    _availableSites.value =
                        Resource.success(
                            AvailableSites(AvailableSites.State.NEARBY, siteResponses.sortedByDistance(null))
                        )
                    if (_siteDetectionState.value is SiteDetectionState.TimeOut &&
                        getNearestSiteDistance() < maxDistanceForRangingNearbySitesInMeters
                    ) {
                        doSiteDetectionInternal()
                    }
                }

                // A failed nearby query falls back to all sites, without a callback.
                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    loadAllAvailableSites()
                }
            })
    }

    private fun loadAllAvailableSites(callback: (() -> Unit)? = null) {
        // Every outcome runs the callback, so callers waiting in `loadAllAvailableSitesIfNeeded`
        // are always released.
        APICallerProvider.getApiCaller().siteRestService.loadAllSites()
            .enqueue(object : APICallback<SitesResponse?>() {
                // A success with no sites is treated as an error, and the callback still runs.
                override fun onSuccess(httpCode: Int, response: SitesResponse?) {
                    val sites = response?.sites
                    if (sites != null && !sites.isEmpty()) {
                        _availableSites.value =
                            Resource.success(AvailableSites(AvailableSites.State.ALL_AVAILABLE, sites.sortedByDistance(null)))
                        callback?.invoke()
                    } else {
                        _availableSites.value = Resource.error(
                            ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()), null
                        )
                        callback?.invoke()
                    }
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    _availableSites.value = Resource.error(resourceError, null)
                    callback?.invoke()
                }
            })
    }

    // endregion network requests

    // region session restoration
    fun restoreSiteAndCart(session: PersistedSession) {
        // The cart is restored without asking, because the handler confirms immediately. The site
        // transition is forced and so skips the preconditions, using the minutes the session has
        // left.
        LorrilixLogger.d(TAG, "Restoring site and cart from persisted session: ${session.site.id}", true)

        cartRepository.handlePersistedCartIfNeeded(
            session.site.id,
            object : CartRestorationHandler() {
                override fun showCartRestorationConfirmation(params: CartRestorationHandler.CartRestorationConfirmationRequestParams) = params.onRestore.run()
            }
        )

        transitionToSiteDetectedState(
            session.site,
            session.siteDetectionMethod,
            session.remainingExitSiteTimeoutMinutes,
            true
        )
    }

    fun discardPersistedSession() {
        persistedSession = null
    }

    /**
     * Suspends until the handler runs one of the two runnables: restoring resumes with true and
     * discarding with false. Resuming twice throws `IllegalStateException`, and if neither runs
     * the coroutine stays suspended.
     */
    private suspend fun showSessionRestorationConfirmation(
        handler: SessionRestorationHandler,
        repository: SiteRepository,
        session: PersistedSession
    ): Boolean {
        return suspendCoroutine { continuation ->
            handler.showSessionRestorationConfirmation(
                SessionRestorationHandler.ConfirmationRequestParams(
                    persistedSession = session,
                    onRestore = Runnable {
                        repository.restoreSiteAndCart(session)
                        continuation.resume(true)
                    },
                    onDiscard = Runnable {
                        repository.discardPersistedSession()
                        continuation.resume(false)
                    }
                )
            )
        }
    }

    /**
     * Returns true only when the session was restored. Sessions are ignored while an enabled site
     * is detected, and expired ones (no minutes left) are cleared.
     */
    internal suspend fun handlePersistedSessionIfNeeded(
        sessionRestorationHandler: SessionRestorationHandler,
    ): Boolean {
        val sessionRestorationConfig: SessionRestorationConfig = LorrilixSettings.sessionRestorationConfig
        val session = persistedSession.let { persistedSession_ ->
            if (_siteDetectionState.value is SiteDetectionState.EnabledSiteDetected) {
                // we do not restore already active sessions
                null
            } else {
                persistedSession_
            }
        }
        if (session != null) {
            when {
                session.remainingExitSiteTimeoutMinutes <= 0 -> {
                    // the session has expired, discard it
                    persistedSession = null
                    return false // we did not handle the session that has expired
                }

                sessionRestorationConfig.requiresConfirmation -> {
                    return showSessionRestorationConfirmation(sessionRestorationHandler, this, session)
                }

                else -> {
                    restoreSiteAndCart(session)
                    return true
                }
            }
        } else {
            return false
        }
    }

    // endregion session restoration

    open fun canStartSiteDetection(): Boolean {
        // All three conditions must hold. The refresh timer checks this before ranging.
        return permissionChecker.locationPermissionsGranted &&
                isBluetoothTurnedOn &&
                permissionChecker.isGPSTurnedOn()
    }

    /**
     * Both outcomes are forced transitions, so they apply from any state. An unparsable response
     * is logged and ends in an `Error` state.
     */
    open fun doSiteDetectionByExternalId(
        externalSiteId: String, siteDetectionMethod: SiteDetectionMethod, exitSiteTimeoutInMinutes: Int? = null
    ) {
        APICallerProvider.getApiCaller().siteRestService.loadSiteByExternalId(externalSiteId)
            .enqueue(object : APICallback<SiteResponse>() {
                override fun onSuccess(httpCode: Int, response: SiteResponse) {
                    val site = SiteResponseParser.parseSiteResponse(response)
                    if (site != null) {
                        transitionToSiteDetectedState(site, siteDetectionMethod, exitSiteTimeoutInMinutes, true)
                    } else {
                        // Site for external id wasn't found
                        val errorMessage =
                            "Site with external ID '$externalSiteId' not found.\nresponse: $response\n"
                        LorrilixLogger.i(TAG, errorMessage, true)
                        transitionIfPossible(
                            SiteDetectionState.Error(
                                ResourceError.getError(LorrilixErrorKey.InternalError.Unknown())
                            ),
                            true
                        )
                    }
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    transitionIfPossible(SiteDetectionState.Error(resourceError), true)
                }
            })
    }

    // region ble service
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * The adapter is fetched once. If the manager returns null, the lookup is repeated on each
     * later call.
     */
    private fun initBLEAdapter() {
        // find BLE adapter
        if (bluetoothAdapter == null) {
            val bluetoothManager = ContextProvider.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter
        }
    }

    /**
     * Reading this property also initialises the adapter as a side effect.
     */
    val isBluetoothTurnedOn: Boolean
        get() {
            initBLEAdapter()
            return bluetoothAdapter != null && bluetoothAdapter!!.isEnabled
        }

    /**
     * initiates bluetooth activation
     */
    open fun turnOnBLEIfNecessary(activityProvider: ActivityProvider) {
        // The enable-Bluetooth request is shown only while the state is `BLETurnedOff`. Denying
        // the permission moves the state to `LocationPermissionDenied`.
        DeviceLocationPermissionsRequester(activityProvider.getActivity()).checkAndRequestBleConnectPermissionIfNeeded(
            object : LocationPermissionRequesterListener {
                override fun onPermissionGranted() {
                    initBLEAdapter()
                    // start enable ble intent
                    if (_siteDetectionState.value is SiteDetectionState.BLETurnedOff) {
                        activityProvider.getActivity().startActivity(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
                    }
                }

                override fun onPermissionDenied(deniedPermission: DeniedLocationPermission, permanent: Boolean) {
                    transitionIfPossible(
                        SiteDetectionState.LocationPermissionDenied(deniedPermission = deniedPermission, permanent),
                        false
                    )
                }
            }
        )
    }

    /**
     * Broadcasts are ignored until the adapter has been initialised. Only the final on and off
     * states cause transitions; intermediate states are ignored.
     */
    private val bluetoothBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if (bluetoothAdapter != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> transitionIfPossible(SiteDetectionState.ReadyForSiteDetection, false)
                    BluetoothAdapter.STATE_OFF -> transitionIfPossible(SiteDetectionState.BLETurnedOff, false)
                }
            }
        }
    }

    // endregion ble service

    // region tracking

    protected fun trackSiteStateChange(state: SiteDetectionState) {
        // Called before the new state is stored. The site detection timer runs from
        // `WaitingForSiteDetection` until an enabled site is detected, which also starts the
        // shopping timer.
        if (state === SiteDetectionState.WaitingForSiteDetection) {
            Track.timerStart(TrackingEvent.Timer.SiteDetectionTime)
        } else if (state is SiteDetectionState.EnabledSiteDetected) {
            Track.timerStart(TrackingEvent.Timer.ShoppingTime)
            Track.timerEnd(TrackingEvent.Timer.SiteDetectionTime)

            val siteId = state.site.id
            val site = state.site
            val siteDetectionMethod = state.siteDetectionMethod
            Track.state(
                TrackingEvent.State.SiteDetected(
                    storeID = siteId,
                    valid = true,
                    site = site,
                    siteDetectionMethod = siteDetectionMethod
                )
            )
        } else if (state is SiteDetectionState.DisabledSiteDetected) {
            val builder = StringBuilder()
            builder.append("Disabled site detected").append('\n')
            builder.append("id: " + state.site.id).append('\n')
            builder.append("name: " + state.site.name).append('\n')
            builder.append("externalIdentifier: " + state.site.externalIdentifier).append('\n')
            builder.append("externalInformationSDK: " + state.site.externalInformationSDK).append('\n')
            LorrilixLogger.w(TAG, null, builder.toString(), true)
            val siteId = state.site.id
            val site = state.site
            val siteDetectionMethod = state.siteDetectionMethod
            Track.state(
                TrackingEvent.State.SiteDetected(
                    storeID = siteId,
                    valid = false,
                    site = site,
                    siteDetectionMethod = siteDetectionMethod
                )
            )
        } else if (state is SiteDetectionState.ExitedDetectedSite) {
            val builder = StringBuilder()
            builder.append("Exited detected site").append('\n').append("id: " + state.site.id).append('\n').append("name: " + state.site.name)
                .append('\n').append("externalIdentifier: " + state.site.externalIdentifier)
                .append('\n').append("externalInformationSDK: " + state.site.externalInformationSDK)
                .append('\n')
            LorrilixLogger.w(TAG, null, builder.toString(), true)
            Track.state(TrackingEvent.State.SiteExited(state.site.id, state.site))
        } else if (state === SiteDetectionState.TimeOut) {
            LorrilixLogger.w(TAG, null, "Detected site timeout", true)
            Track.state(TrackingEvent.State.SiteNotDetected)
        }
    }
    // endregion tracking

    sealed class SiteDetectionMethod {

        /**
         * `Custom` carries a free-form label, as with the emulator test site in `setup`.
         */
        data class Custom(val customMethod: String): SiteDetectionMethod()
        data class CodeScan(val code: ScannedCode): SiteDetectionMethod()

        /**
         * Gives the same fixed name that `data object` would generate.
         */
        data object Bluetooth : SiteDetectionMethod() {
            override fun toString(): String {
                return "Bluetooth"
            }
        }

        data object Gps : SiteDetectionMethod() {
            override fun toString(): String {
                return "Gps"
            }
        }

    }

    /**
     * Provides the activity used for permission requests and for starting the Bluetooth enable
     * intent.
     */
    interface ActivityProvider {
        fun getActivity(): FragmentActivity
    }

    interface StoreTokenValidationCallback {
        fun onCompletion(valid: Boolean)
    }
}
