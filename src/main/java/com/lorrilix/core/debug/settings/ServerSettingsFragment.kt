/*
 * Shows the server preference screen and reacts to edits of its stored values while it is resumed.
 * Picking an entry from the address list copies it into the single address key. When that write
 * changes the stored address, this listener runs again under the address key. The second branch
 * then hands the address to LorrilixCoreSetup and clears caches.
 */
package com.lorrilix.core.debug.settings

import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import at.quaratro.common.R

import com.lorrilix.core.LorrilixCoreSetup

class ServerSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_server)
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.prefs_server_header)
        // Registering here and removing the listener in onPause means edits are only acted on
        // while the screen is visible.
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        val addressListKey = resources.getString(R.string.prefs_server_address_list_key)
        if (key == addressListKey) {
            // If the list has no stored value, the default address resource is copied instead.
            sharedPreferences.edit()
                .putString(
                    resources.getString(R.string.prefs_server_address_key),
                    sharedPreferences.getString(
                        addressListKey,
                        resources.getString(R.string.prefs_server_address_value)
                    )
                )
                .apply()
        }

        if (key == resources.getString(R.string.prefs_server_address_key)) {
            val baseUrl = sharedPreferences.getString(resources.getString(R.string.prefs_server_address_key), null)
                ?: resources.getString(R.string.prefs_server_address_value)
            // Reached both when the address is edited directly and from the follow-up write made
            // by the list branch above.
            LorrilixCoreSetup.resetBaseUrlAndClearAllCaches(baseUrl, true)
        }
    }
}
