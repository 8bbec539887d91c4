/*
 * Declares the Room database: five entity classes become tables, column values pass through
 * RoomTypeConverters, and Room generates the implementation of this abstract class and its four
 * DAO getters. AppDatabaseProvider builds the single instance with the migrations from
 * AppDatabaseUtils.
 */
package com.lorrilix.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lorrilix.core.db.converter.RoomTypeConverters
import com.lorrilix.core.db.dao.CartDao
import com.lorrilix.core.db.dao.FallbackProductDao
import com.lorrilix.core.db.dao.ReceiptsDao
import com.lorrilix.core.db.dao.SiteDao
import com.lorrilix.core.db.model.CartItemCouponEntity
import com.lorrilix.core.db.model.CartItemProductEntity
import com.lorrilix.core.db.model.CartModificationEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.db.model.ReceiptEntity

/**
 * The version must equal the end of the last migration registered in AppDatabaseProvider, now 9 to
 * 10, or Room cannot upgrade existing installs; with exportSchema Room writes the schema to JSON
 * at build time.
 */
@Database(
    entities = [
        CartItemProductEntity::class,
        CartItemCouponEntity::class,
        FallbackProductEntity::class,
        ReceiptEntity::class,
        CartModificationEntity::class,
    ],
    version = 10,
    exportSchema = true,
)
@TypeConverters(RoomTypeConverters::class)
internal abstract class AppDatabase : RoomDatabase() {

    abstract fun cartDao(): CartDao

    abstract fun fallbackProductDao(): FallbackProductDao

    abstract fun receiptsDao(): ReceiptsDao

    abstract fun siteDao(): SiteDao
}
