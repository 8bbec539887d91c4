/*
 * Supplies the shared settings activity with this app's settings fragment, replacing whatever the
 * activity's container holds.
 */
package at.quaratro.rewe.debug.settings;

import at.quaratro.rewe.R;

import com.lorrilix.core.debug.settings.SettingsActivity;

public class ReweSettingsActivity extends SettingsActivity {

    @Override
    protected void loadContentFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.as_container_lyt, new ReweSettingsFragment())
                .commit();
    }
}
