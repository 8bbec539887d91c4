/*
 * Root settings list in which taps on known preference keys open a sub-screen in the activity's
 * container. onPreferenceTreeClick asks getSettingsFragment for the screen that matches the tapped
 * key. Subclasses may override that mapping to add or replace screens.
 */
package com.lorrilix.core.debug.settings

import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import at.quaratro.common.R

open class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings)
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.sc_settings_title)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys with no matching screen return false, so the preference's default click handling
        // still runs.
        val fragment = getSettingsFragment(preference.key) ?: return false
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.sc_settings_slide_in_from_right,
                R.anim.sc_settings_slide_out_to_left,
                R.anim.sc_settings_slide_in_from_left,
                R.anim.sc_settings_slide_out_to_right
            )
            .replace(R.id.as_container_lyt, fragment)
            .addToBackStack(null)
            .commit()

        return true
    }

    protected open fun getSettingsFragment(prefKey: String): PreferenceFragmentCompat? = when (prefKey) {
        resources.getString(R.string.prefs_server_configuration_key) -> ServerSettingsFragment()
        resources.getString(R.string.prefs_site_configuration_key) -> SiteSettingsFragment()
        resources.getString(R.string.prefs_ui_configuration_key) -> UISettingsFragment()
        else -> null
    }
}
