package com.lorrilix.core.db

import android.content.Context

/**
 * Opens the app's one database: create returns the database AppDatabaseProvider holds, building it
 * on first use.
 */
internal object LorrilixDatabase {
    fun create(context: Context): AppDatabase {
        AppDatabaseProvider.init(context)
        return AppDatabaseProvider.db
    }
}
