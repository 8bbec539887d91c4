/*
 * Runs the migration actions from getActions, passing each the SDK version stored at the previous
 * launch and the literal current version string, then stores that current version for the next
 * launch to compare against. The base class supplies no actions, so it only writes the version.
 */
package com.lorrilix.core.support.migration;

import android.content.Context;

import com.lorrilix.core.support.preference.LorrilixSettings;
import com.lorrilix.util.logging.LorrilixLogger;

import java.util.Collections;
import java.util.List;

public class VersionMigrator {

    protected List<VersionMigrationAction> getActions() {
        return Collections.emptyList();
    }

    public final void runMigrations(Context context) {
        try {
            String sdkVersionOfLastAppLaunch = LorrilixSettings.getSdkVersionOfLastApplicationLaunch();
            for (VersionMigrationAction migrationAction : getActions()) {
                migrationAction.runIfNeeded(context, sdkVersionOfLastAppLaunch, "2.8.1-internal1");
            }
            // Reached only if no action threw; after an exception the old version stays stored and
            // is passed to the actions again next launch.
            LorrilixSettings.setSdkVersionOfLastApplicationLaunch("2.8.1-internal1");
        } catch (Exception e) {
            LorrilixLogger.Companion.e(null, e, false);
        }
    }

}
