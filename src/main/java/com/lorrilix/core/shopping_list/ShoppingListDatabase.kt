/*
 * Declares the Room database holding shopping lists and their items. It hands out one shared
 * instance per process, built lazily on first request from the application context.
 */
package com.lorrilix.core.shopping_list

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [DbShoppingList::class, DbShoppingListItem::class],
    version = 1, exportSchema = false
)
abstract class ShoppingListDatabase : RoomDatabase() {
    companion object {

        private lateinit var instance: ShoppingListDatabase

        fun getInstance(applicationContext: Context): ShoppingListDatabase {

            // Double-checked so that only the first caller pays for the lock and builds the
            // database. Later calls return the existing instance.
            if (!this::instance.isInitialized) {
                synchronized(this) {
                    if (!this::instance.isInitialized) {
                        instance = Room.databaseBuilder(applicationContext,
                            ShoppingListDatabase::class.java, "shoppingListDatabase")
                            .build()
                    }
                }
            }
            return instance
        }
    }

    abstract fun dao(): ShoppingListDao
}
