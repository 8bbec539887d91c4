package com.lorrilix.core.support.migration;

import android.content.Context;

/**
 * One step VersionMigrator runs at app start. It gets the SDK version of the previous launch and
 * the current one, and decides itself whether it has anything to do.
 */
public interface VersionMigrationAction {
    void runIfNeeded(Context context, String previousVersion, String currentVersion);
}
