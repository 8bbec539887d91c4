/*
 * Turns a scanned code into a flow of loading states for site detection. It emits Loading, gets a
 * site id from the code through the repository, loads that site over the network and maps any
 * failure to an error state. A loaded site is parsed and checked for self checkout, then handed to
 * the repository on the main thread before Success is emitted. Each onScan call returns a cold
 * flow, so this work runs again for every collection.
 */
package com.lorrilix.core.site.qrcodedetection

import androidx.lifecycle.ViewModel
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerStateMachine.LoadingState
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.ScannedCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Tag for the warnings logged when a code or a site response is rejected.
 */
private const val TAG = "QRCodeSiteDetection"

class QRCodeSiteDetectionScannerViewModel : ViewModel() {

    /**
     * Fetched once when the view model is built and used both to parse codes and to record the
     * detected site.
     */
    internal val repository: com.lorrilix.core.site.SiteRepository =
        com.lorrilix.core.site.SiteRepositoryProvider.getRepository()

    /**
     * Every path emits Loading first and then exactly one Error or Success state.
     */
    fun onScan(code: ScannedCode): Flow<LoadingState> = flow {
        emit(LoadingState.Loading)

        // A null id means the code could not be read as a site id, so no network call is made.
        var parsedSiteId = repository.parseSiteExternalIdFromScannedCode(code)

        if (parsedSiteId == null) {
            emit(LoadingState.Error(LoadingState.SiteDetectionError.InvalidCode))
            LorrilixLogger.w(TAG, null, "Invalid site code: $code", true)
            return@flow
        }

        // suspendEnqueue suspends the collector until the request finishes with either Failure or
        // Success.
        when (val apiCallResult = com.lorrilix.core.networking.APICallerProvider.getApiCaller().siteRestService.loadSiteByExternalId(parsedSiteId).suspendEnqueue()) {
            is com.lorrilix.core.networking.APICallResult.Failure -> {
                emit(
                    when (apiCallResult.error.code) {
                        com.lorrilix.util.network.LorrilixErrorKey.InternalError.Connection.errorCode -> {
                            LoadingState.Error(LoadingState.SiteDetectionError.InternetConnectionUnavailable)
                        }
                        com.lorrilix.util.network.LorrilixErrorKey.ApiError.SiteUnderMaintenance.errorCode -> {
                            LoadingState.Error(
                                LoadingState.SiteDetectionError.Custom(
                                apiCallResult.error.getMessage()
                            ))
                        }
                        else -> {
                            // Every error code other than a lost connection or site maintenance is
                            // reported as an invalid code.
                            LoadingState.Error(LoadingState.SiteDetectionError.InvalidCode)
                        }
                    }
                )
            }
            is com.lorrilix.core.networking.APICallResult.Success -> {
                val site = com.lorrilix.core.networking.site.SiteResponseParser.parseSiteResponse(apiCallResult.data)

                // A null result means the response body did not yield a usable site.
                if (site == null) {
                    emit(LoadingState.Error(LoadingState.SiteDetectionError.InvalidCode))
                    LorrilixLogger.w(TAG, null, "Failed to parse site response: ${apiCallResult.data}\nScanned code: $code\n", true)
                    return@flow
                }

                if (!site.isSelfCheckoutEnabled) {
                    emit(LoadingState.Error(LoadingState.SiteDetectionError.SiteDoesNotOfferScanAndGo))
                    LorrilixLogger.w(TAG, null, "SelfCheckout disabled: ${apiCallResult.data}\nScanned code: $code\n", true)
                    return@flow
                }

                // The detected site is handed to the repository on the main thread
                withContext(Dispatchers.Main.immediate) {
                    // Records the scan as the detection method and uses the scanner-specific exit
                    // timeout, with forceTransition set.
                    repository.transitionToSiteDetectedState(site,
                        com.lorrilix.core.site.SiteRepository.SiteDetectionMethod.CodeScan(
                            code
                        ),
                        exitSiteTimeoutMinutes = repository.exitStoreTimeoutForScannerStoreDetection,
                        forceTransition = true)
                }

                // withContext returns only after the transition block finishes, so the repository
                // already holds the site when collectors receive Success.
                emit(LoadingState.Success(site))
            }
        }
    }
}
