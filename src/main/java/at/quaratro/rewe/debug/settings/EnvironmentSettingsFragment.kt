/*
 * Shows the environment preference screen and turns changes of the environment list setting into
 * Environment.setEnvironment calls. The fragment listens to its shared preferences from onResume
 * until onPause, so changes are only handled while the screen is in the foreground. Picking the
 * stage value switches at once. Picking the production value opens a dialog, and only its confirm
 * button applies production. Its other button, or dismissing the dialog, writes the stage value
 * back into the list and switches to stage.
 */
package at.quaratro.rewe.debug.settings

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import at.quaratro.rewe.R
import at.quaratro.rewe.debug.environment.Environment

class EnvironmentSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Resolved lazily because the fragment's resources can only be read once it is attached to a
     * context.
     */
    private val environmentStageValue by lazy { resources.getString(R.string.prefs_environment_stage_value) }
    private val environmentProductionValue by lazy { resources.getString(R.string.prefs_environment_production_value) }
    private val environmentConfigurationKey by lazy { resources.getString(R.string.prefs_environment_configuration_key) }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_environment)
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.prefs_environment_header)
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * Changes to other keys are ignored. A stored value matching neither string, including the
     * empty default when the key has no value, leaves the environment unchanged.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == environmentConfigurationKey) {
            val environmentConfiguration = sharedPreferences.getString(key, "")
            // By the time this runs, the production value is already stored in the preference, so
            // the branches below either keep it or overwrite it.
            if (environmentConfiguration == environmentProductionValue) {
                // show warning message
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.prefs_environment_configuration_warning)
                    .setMessage(R.string.prefs_environment_configuration_message)
                    .setNegativeButton(R.string.prefs_environment_configuration_confirm) { _, _ ->
                        Environment.setEnvironment(Environment.PRODUCTION)
                    }
                    .setPositiveButton(R.string.prefs_environment_configuration_cancel) { _, _ ->
                        (findPreference<Preference>(key) as ListPreference).value = environmentStageValue
                        Environment.setEnvironment(Environment.STAGE)
                    }
                    .setOnCancelListener {
                        (findPreference<Preference>(key) as ListPreference).value = environmentStageValue
                        Environment.setEnvironment(Environment.STAGE)
                    }
                    .create().show()
            } else if (environmentConfiguration == environmentStageValue) {
                Environment.setEnvironment(Environment.STAGE)
            }
        }
    }
}
