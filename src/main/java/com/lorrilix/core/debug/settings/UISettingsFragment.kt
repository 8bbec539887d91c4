/*
 * Shows UI preferences and, while the screen is resumed, passes the stored cart evaluation
 * strategy into LorrilixSettings.
 */
package com.lorrilix.core.debug.settings

import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import at.quaratro.common.R

import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.setDebugCartEvaluationStrategy

class UISettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_ui)
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.prefs_ui_header)
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * Runs for a change to any key on this screen, not only the strategy key, and re-reads the
     * strategy each time. The stored string must exactly match a CartEvaluationStrategy constant
     * name, because valueOf throws otherwise; a missing value passes null instead.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        val transactionRenderModel = sharedPreferences.getString(
            getString(R.string.prefs_cart_evaluation_strategy_key),
            null
        )?.let { CartRepository.CartEvaluationStrategy.valueOf(it) }
        LorrilixSettings.setDebugCartEvaluationStrategy(transactionRenderModel)
    }

    /**
     * Returning false leaves every click to the default preference handling, so no sub-screen
     * opens from here.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        return false
    }
}
