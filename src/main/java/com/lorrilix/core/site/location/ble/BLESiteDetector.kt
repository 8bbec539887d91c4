/*
 * Resolves a Site either from a mock setting or by ranging BLE beacons and sending them to a site
 * API. In the live path, doSiteDetection creates or reuses a ranging helper. Its beacon callback
 * starts loadSite, and isLoadSiteRequestRunning keeps at most one request in flight. When ranging
 * stops, the timeout callback either reports NoSiteDetected at once or, if a request is pending,
 * parks a deferred action in afterSiteLoadFailedAction for the request's callbacks to run. The
 * mock path runs in a coroutine and uses a suspending wrapper around the Retrofit call.
 */
package com.lorrilix.core.site.location.ble

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.site.Beacon
import com.lorrilix.core.networking.site.SiteBeaconListRequest
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.networking.site.SiteResponseParser
import com.lorrilix.core.site.Site
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import kotlin.coroutines.resume

internal class BLESiteDetector {

    private var bleRangingHelper: BLERangingHelper? = null

    // region [Variables]

    val isRangingBeacons: Boolean
        get() = bleRangingHelper?.isRangingBeacons ?: false

    // region [Private Variables]

    private var isLoadSiteRequestRunning = false

    /**
     * Set only when ranging stops while a request is in flight. Both request callbacks clear it
     * after each request ends, so it runs at most once.
     */
    private var afterSiteLoadFailedAction: ((httpCode: Int, resourceError: ResourceError?) -> Unit)? = null

    // endregion

    // endregion

    // region [Lifecycle Methods]

    fun doSiteDetection(
        bluetoothAdapter: BluetoothAdapter,
        timeoutInSeconds: Int,
        onSuccess: (Site) -> Unit,
        onFailure: (BLESiteDetectionError) -> Unit,
    ) {
        if (LorrilixSettings.mockDefaultSiteDetection) {
            // In the mock path no ranging helper is touched, and the callbacks run from a
            // coroutine launched in the process-wide lifecycle scope.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                when (val outcome = loadMockSite()) {
                    is Outcome.Success -> onSuccess(outcome.data)
                    is Outcome.Failure -> onFailure(outcome.error)
                }
            }
        } else {
            // An existing helper is reused, so the adapter argument matters only after
            // construction or after cancelBeaconSiteDetection has dropped the helper.
            bleRangingHelper = (bleRangingHelper ?: BLERangingHelper(bluetoothAdapter)).also { helper ->
                LorrilixLogger.d(message = "Starting beacon ranging for $timeoutInSeconds seconds.")

                helper.startRanging(
                    timeoutInSeconds,
                    onBeaconsRanged = { beaconsAndDistances ->
                        if (!isLoadSiteRequestRunning) {
                            LorrilixLogger.d(message = "Attempting to load site with ${beaconsAndDistances.size} beacons found in onBeaconsRanged.")

                            // The returned Boolean tells the helper whether this batch was taken
                            // for a request (true) or dropped because one is already running
                            // (false).
                            loadSite(beaconsAndDistances, onSuccess, onFailure)
                            true
                        } else {
                            LorrilixLogger.d(message = "Site load request is already running – will not process ${beaconsAndDistances.size} in onBeaconsRanged.")
                            false
                        }
                    },
                    onStopRanging = { totalNumberOfRangedBeacons ->
                        val endAction = {
                            LorrilixLogger.d(message = "Beacon site detection timed out with $totalNumberOfRangedBeacons ranged.")

                            onFailure(BLESiteDetectionError.NoSiteDetected)
                        }

                        if (!isLoadSiteRequestRunning) {
                            endAction()
                        } else {
                            LorrilixLogger.d(message = "Beacon ranging timeout reached, but site API call is currently loading. Will enqueue timeout action if the current API call fails.")

                            // Example: ranging stops while a request is pending. If that request
                            // then gets HTTP 200 but parsing yields no site, endAction reports
                            // NoSiteDetected. If it fails with a non-connection error such as 500,
                            // APICallFailed carries that error instead.
                            afterSiteLoadFailedAction = { httpCode, resourceError ->
                                when (httpCode) {
                                    200 -> endAction()
                                    else -> onFailure(BLESiteDetectionError.APICallFailed(resourceError = resourceError))
                                }
                            }
                        }
                    },
                )
            }
        }
    }

    fun cancelBeaconSiteDetection() {
        // Stops ranging and drops the helper, so the next doSiteDetection builds a fresh one from
        // its adapter argument.
        bleRangingHelper?.stopRanging(false)
        bleRangingHelper = null
    }

    // endregion

    // region [Private Methods]

    private fun loadSite(beaconList: List<Beacon>, onSuccess: (Site) -> Unit, onFailure: (BLESiteDetectionError) -> Unit) {
        // Duplicates the check in onBeaconsRanged. The flag is set before enqueueing and cleared
        // only after each callback's handling.
        if (isLoadSiteRequestRunning) return
        isLoadSiteRequestRunning = true

        APICallerProvider.apiCaller.getSiteRestService()
            .loadSiteWithBeaconList(SiteBeaconListRequest(beaconList))
            .enqueue(object : APICallback<SiteResponse>() {

                override fun onSuccess(httpCode: Int, response: SiteResponse) {
                    val site = SiteResponseParser.parseSiteResponse(response)

                    // If the response parses to a site, detection ends here.
                    if (site != null) {
                        onSuccess(site)
                        // Cleared before cancelling so a timeout action parked for this request
                        // cannot fire after success has been reported.
                        afterSiteLoadFailedAction = null
                        cancelBeaconSiteDetection()
                    } else {
                        // With no parsed site, the deferred action runs only if ranging has
                        // already timed out. Otherwise nothing is reported, and ranging continues
                        // so later beacon batches can start a new request.
                        afterSiteLoadFailedAction?.invoke(httpCode, null)
                        afterSiteLoadFailedAction = null
                    }

                    isLoadSiteRequestRunning = false
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    // Connection errors end detection immediately. Any other error is handled like
                    // an empty result and only reaches onFailure through a parked timeout action.
                    if (resourceError.contains(LorrilixErrorKey.InternalError.Connection)) {
                        onFailure(BLESiteDetectionError.APICallFailed(resourceError = resourceError))
                        afterSiteLoadFailedAction = null
                        cancelBeaconSiteDetection()
                    } else {
                        afterSiteLoadFailedAction?.invoke(httpCode, resourceError)
                        afterSiteLoadFailedAction = null
                    }

                    isLoadSiteRequestRunning = false
                }
            })
    }

    // region [Mock Site Detection]

    private suspend fun loadMockSite(): Outcome<Site, BLESiteDetectionError> {
        // A null or empty preferred id falls back to loadAnySite. A non-empty id that loads but
        // does not parse into a site gives NoSiteDetected, with no fallback.
        return LorrilixSettings.preferredSiteWhenMockingDefaultSiteDetection?.takeIf { it.isNotEmpty() }?.let { externalSiteId ->
            when (val apiCallResult = APICallerProvider.apiCaller.getSiteRestService().loadSiteByInternalOrExternalId(externalSiteId).suspendEnqueue()) {
                is APICallResult.Success -> {
                    SiteResponseParser.parseSiteResponse(apiCallResult.data)?.let { site ->
                        Outcome.Success(site)
                    } ?: Outcome.Failure(BLESiteDetectionError.NoSiteDetected)
                }
                is APICallResult.Failure -> {
                    // The API error is passed on inside the detection error so callers can inspect
                    // it.
                    Outcome.Failure(BLESiteDetectionError.APICallFailed(apiCallResult.error))
                }
            }
        } ?: loadAnySite()
    }

    private suspend fun loadAnySite(): Outcome<Site, BLESiteDetectionError> {
        return when (val apiCallResult = APICallerProvider.apiCaller.getSiteRestService().loadAllSites().suspendEnqueue()) {
            is APICallResult.Success -> {
                // Prefers the first self-checkout-enabled site and otherwise takes the first
                // parsed site. Example: sites [A, B(self-checkout)] yields B, and an empty list
                // yields NoSiteDetected.
                SiteResponseParser.parseSiteResponses(apiCallResult.data.sites).let { sites ->
                    val site = sites.firstOrNull { it.isSelfCheckoutEnabled } ?: sites.firstOrNull()

                    site?.let { Outcome.Success(it) } ?: Outcome.Failure(BLESiteDetectionError.NoSiteDetected)
                }
            }
            is APICallResult.Failure -> {
                Outcome.Failure(BLESiteDetectionError.APICallFailed(apiCallResult.error))
            }
        }
    }

    // Enqueues the call on the IO dispatcher and suspends until its callback reports a result;
    // cancelling the coroutine cancels the call.
    private suspend inline fun <reified T : Any> Call<T>.suspendEnqueue(): APICallResult<T> = withContext(Dispatchers.IO) {
        // Each callback resumes the continuation exactly once, with either success or failure, so
        // the caller always gets an APICallResult rather than an exception.
        suspendCancellableCoroutine<APICallResult<T>> { continuation ->
            if (T::class == Unit::class) {
                @Suppress("UNCHECKED_CAST")
                this@suspendEnqueue.enqueue(object : EmptyAPICallback() {
                    override fun onSuccess() {
                        // Unit is cast to T, which holds because this branch is taken only when T
                        // is Unit.
                        continuation.resume(APICallResult.Success(Unit as T))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                } as Callback<T>)
            } else {
                this@suspendEnqueue.enqueue(object : APICallback<T>() {
                    override fun onSuccess(httpCode: Int, response: T) {
                        continuation.resume(APICallResult.Success(response))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })
            }
            // Registered after enqueueing, so cancelling the coroutine also cancels the underlying
            // Retrofit call.
            continuation.invokeOnCancellation { this@suspendEnqueue.cancel() }
        }
    }

    // endregion

    // endregion
}
