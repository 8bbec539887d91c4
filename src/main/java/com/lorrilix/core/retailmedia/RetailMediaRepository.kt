/*
 * Fetches retail media ads in two suspending steps. A version check first confirms that the
 * backend marks retail media as available, and only then is the retail media endpoint called. Both
 * callback-based APIs are bridged into coroutines. Every outcome is mapped to a RetailMediaResult
 * of Success, Unsupported or Failure.
 */
package com.lorrilix.core.retailmedia

import android.content.Context
import at.quaratro.common.R
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.version.VersionInfo
import com.lorrilix.core.version.VersionRepository
import com.lorrilix.core.version.VersionRepositoryProvider
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal object RetailMediaRepository {

    private val versionRepository: VersionRepository by lazy { VersionRepositoryProvider.repository }

    suspend fun getRetailMedia(): RetailMediaResult {
        val appInfo = AppInfo.get(ContextProvider.getApplicationContext())
        val appName = context.getString(R.string.app_name)

        // Suspends until the version callback fires, and the returned Resource decides whether the
        // retail media call is made at all.
        val versionCheckResource = suspendCoroutine<Resource<VersionInfo>> { cont ->
            versionRepository.checkAppVersion(
                appName,
                appInfo.buildNumber,
                appInfo.osVersion,
                appInfo.platform,
                appInfo.appVersion,
                object : VersionRepository.AppVersionCallback {
                    override fun onAppVersionComplete(resource: Resource<VersionInfo>) {
                        cont.resume(resource)
                    }
                }
            )
        }

        if (versionCheckResource.status != ResourceStatus.SUCCESS) {
            // A failed check that carries no error of its own is reported as an unknown internal
            // error, so this Failure always holds a ResourceError.
            return RetailMediaResult.Failure(versionCheckResource.error ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()))
        }

        // Retail media is only requested when the backend reports the API as available
        val isApiAvailable = versionCheckResource.value?.apiAvailability?.retailMedia ?: false
        // A null version value or a missing availability block counts as unavailable and yields
        // Unsupported rather than Failure.
        if (!isApiAvailable) {
            return RetailMediaResult.Unsupported
        }

        val call = APICallerProvider.getApiCaller().retailMediaService.getRetailMedia()
        // The call is enqueued on the IO dispatcher, and the result is handed back in the caller's
        // context once a callback resumes.
        val callResult = withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<APICallResult<RetailMediaResponse>> { cont ->
                call.enqueue(
                    object : APICallback<RetailMediaResponse>() {
                        override fun onSuccess(httpCode: Int, response: RetailMediaResponse) {
                            cont.resume(APICallResult.Success(response))
                        }

                        // The HTTP code is kept here but dropped when the result is mapped to a
                        // RetailMediaResult below.
                        override fun onError(httpCode: Int, resourceError: ResourceError) {
                            cont.resume(APICallResult.Failure(httpCode, resourceError))
                        }
                    }
                )

                // Cancelling the coroutine also cancels the HTTP call.
                cont.invokeOnCancellation { call.cancel() }
            }
        }
        // A success whose data is null still becomes a Failure with an unknown internal error.
        return when (callResult) {
            is APICallResult.Success -> callResult.data?.let { RetailMediaResult.Success(it) }
                ?: RetailMediaResult.Failure(ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()))
            is APICallResult.Failure -> RetailMediaResult.Failure(callResult.error)
        }
    }

    /**
     * Resolved from ContextProvider on every access and used here only to read the app name.
     */
    private val context: Context
        get() = ContextProvider.getApplicationContext()

}
