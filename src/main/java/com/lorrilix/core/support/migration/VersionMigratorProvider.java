/*
 * Holds one static VersionMigrator, a base instance with no actions until setVersionMigrator
 * replaces it; getVersionMigrator returns the last one set.
 */
package com.lorrilix.core.support.migration;

public class VersionMigratorProvider {

    private static VersionMigrator sVersionMigrator = new VersionMigrator();

    public static VersionMigrator getVersionMigrator() {
        return sVersionMigrator;
    }

    public static void setVersionMigrator(VersionMigrator versionMigrator) {
        sVersionMigrator = versionMigrator;
    }

}
