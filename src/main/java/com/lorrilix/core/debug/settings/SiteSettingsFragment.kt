/*
 * Shows site preferences and keeps them in step with LorrilixSettings in two ways. The timeout
 * field is seeded from LorrilixSettings. Edits to it are copied back through the shared-preference
 * listener, which is only active between onResume and onPause. The two checkboxes are also seeded
 * from LorrilixSettings and write back through their own change listeners, which run whether or
 * not the screen listener is registered.
 */
package com.lorrilix.core.debug.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType

import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat

import at.quaratro.common.R

import com.lorrilix.core.support.preference.LorrilixSettings

class SiteSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_site)

        // If the key is absent from the inflated XML, findPreference returns null and the field is
        // left as it is.
        fun setupNumberEditText(resId: Int, value: String) =
            preferenceManager.findPreference<EditTextPreference>(getString(resId))?.apply {
                // The editor opens with a numeric keyboard, but the stored text is still parsed
                // with toIntOrNull in the listener below.
                setOnBindEditTextListener { it.inputType = InputType.TYPE_CLASS_NUMBER }
                // Seeds the field from LorrilixSettings. The change listener is only registered in
                // onResume, so this write does not reach onSharedPreferenceChanged.
                text = value
            }

        setupNumberEditText(
            R.string.prefs_site_detection_timeout_helper_key,
            LorrilixSettings.siteDetectionTimeoutInSeconds.toString()
        )

        // Both checkboxes mirror LorrilixSettings rather than their own stored state.
        setNeverExitCheckedInStorePreference()

        setUpSiteForceLoadPreference()
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.prefs_site_header)
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        val prefKey = resources.getString(R.string.prefs_site_detection_timeout_helper_key)
        if (key == prefKey) {
            // A removed value, or text that is not an integer such as "abc", returns early and
            // leaves the current timeout unchanged; "30" sets it to 30.
            val siteDetectionTimeout = sharedPreferences.getString(prefKey, null) ?: return
            val timeoutInSeconds = siteDetectionTimeout.toIntOrNull() ?: return
            LorrilixSettings.siteDetectionTimeoutInSeconds = timeoutInSeconds
        }
    }

    private fun setNeverExitCheckedInStorePreference() {
        val prefKey = getString(R.string.prefs_never_exit_checked_in_store_key)
        val preference = preferenceManager.findPreference<CheckBoxPreference>(prefKey) ?: return

        preference.isChecked = LorrilixSettings.neverExitCheckedInStore
        // Returning true lets the checkbox accept and persist the new value after it has been
        // copied to LorrilixSettings.
        preference.setOnPreferenceChangeListener { _, newValue ->
            LorrilixSettings.neverExitCheckedInStore = newValue as Boolean
            true
        }
    }

    private fun setUpSiteForceLoadPreference() {
        val prefKey = getString(R.string.prefs_site_force_load_key)
        val siteForceLoadPreference = preferenceManager.findPreference<CheckBoxPreference>(prefKey) ?: return
        // This runs on each onCreatePreferences, so any persisted checkbox value is replaced by
        // the current mockDefaultSiteDetection.
        siteForceLoadPreference.isChecked = LorrilixSettings.mockDefaultSiteDetection
        siteForceLoadPreference.setOnPreferenceChangeListener { _, newValue ->
            LorrilixSettings.mockDefaultSiteDetection = newValue as Boolean
            true
        }
    }
}
