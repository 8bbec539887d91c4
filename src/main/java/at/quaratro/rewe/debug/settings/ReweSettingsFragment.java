/*
 * Sends the environment preference key to its own settings screen and lets the base fragment
 * resolve every other key.
 */
package at.quaratro.rewe.debug.settings;

import androidx.preference.PreferenceFragmentCompat;

import at.quaratro.rewe.R;

import com.lorrilix.core.debug.settings.SettingsFragment;

public class ReweSettingsFragment extends SettingsFragment {

    @Override
    protected PreferenceFragmentCompat getSettingsFragment(String s) {
        // The key is matched against the resolved string resource, and s must not be null.
        if (s.equals(getString(R.string.prefs_environment_key))) {
            return new EnvironmentSettingsFragment();
        }

        return super.getSettingsFragment(s);
    }
}
