/*
 * Asks the backend for version information about the running app and reports the result through an
 * AppVersionCallback. Before the request, it calls BackendFeatures.resetBackendFeatures. On
 * success it stores any returned customer id and licence key in preferences and sets three
 * BackendFeatures flags from the response, then hands the response on. On error it only forwards
 * the ResourceError.
 */
package com.lorrilix.core.version

import at.quaratro.common.R
import com.lorrilix.core.feature_flags.BackendFeatures
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.version.VersionInfo
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class VersionRepository {

    fun checkAppVersion(appName: String, buildNumber: String, osVersion: String, platform: String,
                        versioncode: String, callback: AppVersionCallback) {

        // This runs before the request is enqueued, and onError never writes the three flags set
        // in onSuccess.
        BackendFeatures.resetBackendFeatures()

        APICallerProvider.getApiCaller().versionInfoRestService.checkAppVersion("21.0", appName, buildNumber,
                osVersion, platform, versioncode).enqueue(object : APICallback<VersionInfo>() {
            override fun onSuccess(httpCode: Int, response: VersionInfo) {
                // Only non-null values are written, so a missing id leaves the previously stored
                // preference in place.
                response.cortexCustomerId?.let {
                    PreferencesUtil.of(ContextProvider.getContext())
                        .putString(R.string.prefs_cortex_customer_id_key, it)
                }

                response.cortexLicenseKey?.let {
                    PreferencesUtil.of(ContextProvider.getContext())
                        .putString(R.string.prefs_cortex_licence_key, it)
                }

                // Comparing with true turns a null apiAvailability block or a null field into
                // false.
                BackendFeatures.isRetailMediaApiAvailable = response.apiAvailability?.retailMedia == true
                BackendFeatures.isDigitalReceiptApiAvailable = response.apiAvailability?.thirdPartyReceipt == true
                BackendFeatures.digitalReceiptUserPreferencesAvailable = response.featureToggles?.digitalReceiptUserPreferenceAvailable == true

                callback.onAppVersionComplete(Resource.success(response))
            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                // No data accompanies the error, so callers must read the ResourceError.
                callback.onAppVersionComplete(Resource.error(resourceError, null))
            }
        })
    }

    /**
     * Declared as a fun interface so that callers can pass a lambda.
     */
    fun interface AppVersionCallback {
        fun onAppVersionComplete(resource: Resource<VersionInfo>)
    }
}
