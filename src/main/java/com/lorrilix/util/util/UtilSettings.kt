/*
 * Wraps PreferencesUtil with typed properties for scanner and logging settings, each keyed by a
 * string resource. Every getter reads the stored value on access and falls back to a default, so
 * nothing is cached in the instance.
 */
package com.lorrilix.util.util

import android.content.Context
import at.quaratro.common.util.R
import java.util.UUID

class UtilSettings(context: Context) : PreferencesUtil(context) {

    var isScannerBeepEnabled: Boolean
        get() = getBool(R.string.sc_prefs_scan_beep_enabled, true)
        set(active) = putBool(R.string.sc_prefs_scan_beep_enabled, active)

    var showNoBarcodeSearchButton: Boolean
        get() = getBool(R.string.prefs_show_no_barcode_button_key, false)
        set(value) = putBool(R.string.prefs_show_no_barcode_button_key, value)

    var allowManualEanInput: Boolean
        get() = getBool(
            R.string.prefs_allow_manual_ean_input_key,
            context.resources.getBoolean(R.bool.sc_prefs_allow_manual_ean_input)
        )
        set(value) = putBool(R.string.prefs_allow_manual_ean_input_key, value)

    val graylogInstallationId: String
        get() = getString(R.string.prefs_graylog_installation_id_key, null) ?: UUID.randomUUID().toString().also {
            this.putString(R.string.prefs_graylog_installation_id_key, it)
        }

    companion object {
        /**
         * A plain static shared by all instances and Java callers; it is not written to
         * preferences, so it resets to 120 when the process restarts.
         */
        @JvmStatic
        var scanTimeoutInSeconds = 120
    }
}
