/*
 * Fetches Firebase Remote Config feature toggles and exposes them as booleans. setupAndFetch
 * registers in-app defaults from an XML resource and sets a zero minimum fetch interval, so every
 * call may go to the server. It then fetches and activates, and on success hands the Configs
 * object to the caller's callback. Configs reads each flag from the shared Firebase.remoteConfig
 * instance on every access. Its values therefore follow whatever was last activated, or the in-app
 * defaults before that.
 */
package at.quaratro.rewe.util

import at.quaratro.rewe.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import timber.log.Timber

object RemoteConfigManager {
    private const val FEATURE_TOGGLE_KEY_GRAYLOG = "enable_sending_logs_to_graylog_feature"
    private const val FEATURE_TOGGLE_KEY_ANONYMOUS_LOGIN =
        "enable_anonymous_login_feature"
    private const val FEATURE_TOGGLE_KEY_QR_CODE_SITE_DETECTION =
        "enable_qr_code_site_detection_feature"

    fun setupAndFetch(onConfigFetch: (Configs) -> Unit) {
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 0x0
        }
        Firebase.remoteConfig.apply {
            setDefaultsAsync(R.xml.remote_config_in_app_defaults)
            setConfigSettingsAsync(configSettings)
            // The callback runs only when fetch and activation succeed; on failure it is never
            // called and only the exception is logged.
            fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Firebase Remote Config: Fetch result: ${task.result}")
                    onConfigFetch(Configs)
                } else {
                    Timber.e("Firebase Remote Config: Fetch failed. Exception: ${task.exception}")
                }
            }
        }
    }

    object Configs {
        val enableAnonymousLoginFeature: Boolean
            get() = Firebase.remoteConfig.getBoolean(FEATURE_TOGGLE_KEY_ANONYMOUS_LOGIN)

        val sendCriticalLogsToGraylog: Boolean
            get() = Firebase.remoteConfig.getBoolean(
                FEATURE_TOGGLE_KEY_GRAYLOG,
            )

        val enableQRCodeSiteDetectionFeature: Boolean
            get() = Firebase.remoteConfig.getBoolean(
                FEATURE_TOGGLE_KEY_QR_CODE_SITE_DETECTION,
            )
    }
}
