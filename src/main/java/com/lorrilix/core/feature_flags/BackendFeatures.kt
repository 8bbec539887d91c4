/*
 * Keeps backend feature flags in memory and writes every assignment to preferences, so the values
 * survive restarts. Each property is read once from its preference key when the object
 * initializes, and defaults to false. Only the digital-receipt user-preference flag is also
 * published through a StateFlow that observers can collect.
 */
package com.lorrilix.core.feature_flags

import androidx.annotation.StringRes
import at.quaratro.common.R
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object BackendFeatures {
    /**
     * Resolved while the object initializes, because the property initializers below read from it.
     */
    private val preferencesUtils by lazy { PreferencesUtil.of(ContextProvider.getApplicationContext()) }

    // Each entry's resource is the preference key under which the flag is stored
    private enum class ApiAvailability(@StringRes val resource: Int) {
        RetailMedia(R.string.prefs_backend_feature_flags_retail_media),
        ThirdPartyReceipt(R.string.prefs_backend_feature_flags_third_party_receipt)
    }

    internal var isRetailMediaApiAvailable: Boolean = preferencesUtils.getBool(ApiAvailability.RetailMedia.resource, false)
        set(value) {
            field = value
            preferencesUtils.putBool(ApiAvailability.RetailMedia.resource, value)
        }

    internal var isDigitalReceiptApiAvailable: Boolean = preferencesUtils.getBool(ApiAvailability.ThirdPartyReceipt.resource, false)
        set(value) {
            field = value
            preferencesUtils.putBool(ApiAvailability.ThirdPartyReceipt.resource, value)
        }

    internal var digitalReceiptUserPreferencesAvailable: Boolean =
        preferencesUtils.getBool(
            R.string.prefs_backend_feature_flags_digital_receipt_user_preference_available,
            false
        )
        set(value) {
            field = value
            preferencesUtils.putBool(
                R.string.prefs_backend_feature_flags_digital_receipt_user_preference_available,
                value
            )

            // Setting the flow after persisting keeps collectors in step with assignments. The
            // initial read above does not go through this setter, so the flow is seeded
            // separately.
            _areDigitalReceiptUserPreferencesAvailable.value = value
        }

    private val _areDigitalReceiptUserPreferencesAvailable: MutableStateFlow<Boolean> =
        MutableStateFlow(digitalReceiptUserPreferencesAvailable)

    val areDigitalReceiptUserPreferencesAvailable: StateFlow<Boolean> =
        _areDigitalReceiptUserPreferencesAvailable

    /**
     * Returns true only when both enum keys exist in storage, whatever their values are. The
     * user-preference key is not checked.
     */
    internal fun areBackendFeaturesFlagsLoaded(): Boolean {
        return ApiAvailability.entries
            .map { it.resource }
            .all(preferencesUtils::contains)
    }

    /**
     * Deletes only the stored enum keys. The in-memory properties keep their current values.
     */
    internal fun resetBackendFeatures() {
        ApiAvailability.entries
            .map { it.resource }
            .forEach(preferencesUtils::remove)
    }
}
