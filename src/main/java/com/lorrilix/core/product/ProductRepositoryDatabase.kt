/*
 * On each call, returns the app database held by the database provider.
 */
package com.lorrilix.core.product

import com.lorrilix.core.db.AppDatabase
import com.lorrilix.core.db.AppDatabaseProvider

internal object ProductRepositoryDatabase : () -> AppDatabase {

    override fun invoke(): AppDatabase {
        return AppDatabaseProvider.db
    }
}
