/*
 * Holds the process-wide AppDatabase. init builds it once from the application context,
 * registering every migration from version 1 to 10, and other code then reads db. Reading db
 * before init has run throws UninitializedPropertyAccessException, and later init calls leave the
 * first instance in place.
 */
package com.lorrilix.core.db

import android.content.Context
import androidx.room.Room

// Be aware that changing this will cause a new database to be created.
internal const val databaseName = "lorrilix-db"

internal object AppDatabaseProvider {
    lateinit var db: AppDatabase
        private set

    fun init(context: Context) {
        // Double-checked locking: the unlocked check skips the monitor once the database exists,
        // and the second check inside synchronized stops two threads that both passed the first
        // check from each building a database.
        if (!::db.isInitialized) {
            synchronized(this) {
                if (!::db.isInitialized) {
                    db = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        databaseName,
                    ).addMigrations(
                        AppDatabaseUtils.migration_v1_to_v2,
                        AppDatabaseUtils.migration_v2_to_v3,
                        AppDatabaseUtils.migration_v3_to_v4,
                        AppDatabaseUtils.migration_v4_to_v5,
                        AppDatabaseUtils.migration_v5_to_v6,
                        AppDatabaseUtils.migration_v6_to_v7,
                        AppDatabaseUtils.migration_v7_to_v8,
                        AppDatabaseUtils.migration_v8_to_v9,
                        AppDatabaseUtils.migration_v9_to_v10,
                    ).build()
                }
            }
        }
    }
}
