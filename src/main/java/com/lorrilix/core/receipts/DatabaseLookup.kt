/*
 * Returns the provider's database each time it is invoked, reading it afresh on every call.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.db.AppDatabase
import com.lorrilix.core.db.AppDatabaseProvider

internal object DatabaseLookup : () -> AppDatabase {

    override fun invoke(): AppDatabase = AppDatabaseProvider.db
}
