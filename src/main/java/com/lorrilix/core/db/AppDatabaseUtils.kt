/*
 * Defines the Room migrations that carry the database step by step from schema version 1 to 10,
 * plus two helpers that reach the database through AppDatabaseProvider. Each Migration runs raw
 * SQL on the open database, and Room chains them in version order, so a device at version 5 runs 5
 * to 6 and then each later step up to 9 to 10. Some steps add nullable columns; others rebuild a
 * table by creating a new one, copying rows with INSERT ... SELECT and dropping the old one. The
 * helpers only work after AppDatabaseProvider.init has run.
 */
package com.lorrilix.core.db

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorrilix.core.db.dao.CartDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AppDatabaseUtils {
    companion object {
        internal val migration_v1_to_v2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new column is nullable, so existing rows get NULL; SQLite's ADD COLUMN
                // cannot add a NOT NULL column without a default.
                database.execSQL("ALTER TABLE persisted_cart_item ADD COLUMN external_information TEXT")
            }
        }

        // recreate the order_promotion table
        internal val migration_v2_to_v3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing promotion rows are discarded, not copied; the table is recreated empty
                // with id as primary key and a new sort_key column.
                database.execSQL("DROP TABLE order_promotion")
                database.execSQL(
                    "CREATE TABLE order_promotion (" +
                        "id TEXT NOT NULL," +
                        "order_id TEXT NOT NULL," +
                        "value REAL NOT NULL," +
                        "description TEXT NOT NULL," +
                        "sort_key INTEGER NOT NULL," +
                        "PRIMARY KEY(id)" +
                        ")",
                )
            }
        }

        internal val migration_v3_to_v4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One statement per column, because SQLite's ALTER TABLE adds only one column at a
                // time; old rows get NULL in all three.
                database.execSQL("ALTER TABLE persisted_cart_item ADD COLUMN discount_sticker_name TEXT")
                database.execSQL("ALTER TABLE persisted_cart_item ADD COLUMN discount_sticker_identifier TEXT")
                database.execSQL("ALTER TABLE persisted_cart_item ADD COLUMN discount_sticker_type TEXT")
            }
        }

        // recreate the fallback_product table
        internal val migration_v4_to_v5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Cached fallback products are discarded and the table starts empty with
                // fallback_product_id as its key.
                database.execSQL("DROP TABLE fallback_product")
                database.execSQL(
                    """CREATE TABLE fallback_product (
    fallback_product_id TEXT PRIMARY KEY NOT NULL,
    name TEXT NOT NULL,
    product_number TEXT NOT NULL,
    unit TEXT,
    age_restriction INTEGER,
    image_url TEXT,
    theft_protection_device_string TEXT
)""",
                )
            }
        }

        // add new tables, fill them with the relevant data from the old tables and drop the old ones
        internal val migration_v5_to_v6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Room checks after migrating that each table matches its entity definition, so
                // the columns, types and nullability here must mirror the entity mapped to
                // item_in_cart_product.
                db.execSQL(
                    """CREATE TABLE item_in_cart_product (
    product_id TEXT PRIMARY KEY NOT NULL,
    last_reorder_timestamp INTEGER NOT NULL,
    product_name TEXT NOT NULL,
    product_number TEXT NOT NULL,
    cart_source TEXT NOT NULL,
    quantity INTEGER NOT NULL,
    max_quantity INTEGER NOT NULL,
    can_manually_increase_quantity INTEGER NOT NULL,
    is_cacheable INTEGER NOT NULL,
    unit TEXT,
    is_age_restricted INTEGER NOT NULL,
    theft_protection_device_string TEXT,
    external_information TEXT,
    scanned_code_value TEXT,
    scanned_code_type TEXT,
    icon_image_url TEXT,
    thumbnail_image_url TEXT,
    detail_image_url TEXT,
    discount_sticker_name TEXT,
    discount_sticker_identifier TEXT,
    discount_sticker_type TEXT,
    price REAL,
    base_price REAL,
    offer INTEGER NOT NULL,
    description TEXT,
    price_description TEXT
)""",
                )
                // Copies every cart row while renaming columns, for example id to product_id,
                // cacheable to is_cacheable and ageRestriction to is_age_restricted;
                // last_reorder_timestamp and offer are filled with 0, and price, base_price,
                // description and price_description are left out, so they become NULL.
                db.execSQL(
                    """INSERT INTO item_in_cart_product (
    product_id,
    last_reorder_timestamp,
    product_name,
    product_number,
    cart_source,
    quantity,
    max_quantity,
    can_manually_increase_quantity,
    is_cacheable,
    unit,
    is_age_restricted,
    theft_protection_device_string,
    external_information,
    scanned_code_value,
    scanned_code_type,
    icon_image_url,
    thumbnail_image_url,
    detail_image_url,
    discount_sticker_name,
    discount_sticker_identifier,
    discount_sticker_type,
    offer
)
SELECT
    id,
    0,
    name,
    product_number,
    cart_source,
    quantity,
    max_quantity,
    can_manually_increase_quantity,
    cacheable,
    unit,
    ageRestriction,
    theft_protection_device_string,
    external_information,
    scanned_code_value,
    scanned_code_type,
    icon_image_url,
    thumbnail_image_url,
    detail_image_url,
    discount_sticker_name,
    discount_sticker_identifier,
    discount_sticker_type,
    0
FROM persisted_cart_item""",
                )
                // The old table is dropped only after its rows are copied; doing this first would
                // lose the cart.
                db.execSQL("DROP TABLE persisted_cart_item")

                db.execSQL(
                    """CREATE TABLE item_in_cart_coupon (
    coupon_id TEXT PRIMARY KEY NOT NULL,
    last_reorder_timestamp INTEGER NOT NULL,
    name TEXT NOT NULL,
    source TEXT NOT NULL,
    subtitle TEXT,
    thumbnail TEXT,
    valid_from INTEGER,
    valid_until INTEGER,
    details_conditions TEXT,
    details_title TEXT,
    details_description TEXT,
    details_fingerprint_title TEXT,
    details_fingerprint_description TEXT,
    details_required_loyalty_points INTEGER,
    details_voucher_image_icon TEXT,
    details_voucher_image_detail TEXT,
    details_voucher_image_thumbnail TEXT
)""",
                )
                // Copies vouchers into coupon rows: conditions becomes details_conditions,
                // fine_print_title and fine_print_description become details_fingerprint_*,
                // required_loyalty_points gains the details_ prefix, the icon, detail and
                // thumbnail URLs move to details_voucher_image_*, and last_reorder_timestamp
                // starts at 0.
                db.execSQL(
                    """INSERT INTO item_in_cart_coupon (
    coupon_id,
    last_reorder_timestamp,
    name,
    source,
    subtitle,
    thumbnail,
    valid_from,
    valid_until,
    details_conditions,
    details_title,
    details_description,
    details_fingerprint_title,
    details_fingerprint_description,
    details_required_loyalty_points,
    details_voucher_image_icon,
    details_voucher_image_detail,
    details_voucher_image_thumbnail
)
SELECT
    id,
    0,
    name,
    source,
    subtitle,
    thumbnail,
    valid_from,
    valid_until,
    conditions,
    details_title,
    details_description,
    fine_print_title,
    fine_print_description,
    required_loyalty_points,
    icon_image_url,
    detail_image_url,
    thumbnail_image_url
FROM persisted_voucher""",
                )
                db.execSQL("DROP TABLE persisted_voucher")
            }
        }

        internal val migration_v6_to_v7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS makes this step harmless when the table already exists; because
                // timestamp is the primary key, two modifications with the same timestamp cannot
                // both be stored.
                db.execSQL(
                    """CREATE TABLE IF NOT EXISTS cart_modifications (
    `timestamp` INTEGER NOT NULL,
    `event` TEXT NOT NULL,
    PRIMARY KEY(`timestamp`)
)""",
                )
            }
        }

        internal val migration_v7_to_v8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """  CREATE TABLE IF NOT EXISTS receipts (
      `transactionId` TEXT NOT NULL,
      `date` INTEGER NOT NULL,
      `price` INTEGER NOT NULL,
      `addressLine` TEXT,
      `moneySaved` INTEGER,
      `receiptState` TEXT NOT NULL,
      PRIMARY KEY(`transactionId`)
)""",
                )

                // Turns each old order into a receipt: total is multiplied by 100 and cast to an
                // integer, which truncates, so 12.345 becomes 1234; moneySaved is NULL and every
                // copied receipt is marked 'Ready'.
                db.execSQL(
                    """INSERT INTO receipts (
    transactionId,
    date,
    price,
    addressLine,
    moneySaved,
    receiptState
)
SELECT
    transaction_id AS transactionId,
    date AS date,
    CAST(total * 100 AS INT) AS price,
    site_address AS addressLine,
    NULL AS moneySaved,
    'Ready' AS receiptState
FROM `order`;""",
                )

                // order is an SQL keyword, hence the backticks; the position and promotion tables
                // are dropped without being copied, so those details are lost.
                db.execSQL("DROP TABLE `order`")
                db.execSQL("DROP TABLE `order_position`")
                db.execSQL("DROP TABLE `order_promotion`")
            }
        }

        // add a type column to the coupon table
        internal val migration_v8_to_v9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing coupons get NULL in the new type column.
                db.execSQL("ALTER TABLE item_in_cart_coupon ADD COLUMN type TEXT")
            }
        }

        // rename the details_voucher_image_* columns to details_image_*
        internal val migration_v9_to_v10 = object : Migration(9, 10) {
            // The three image columns are renamed by rebuilding the table instead of using RENAME
            // COLUMN, which needs SQLite 3.25 and is missing on older Android releases: create the
            // new table, copy rows, drop the old one, rename the new one.
            override fun migrate(db: SupportSQLiteDatabase) {
                // create a new temporary table
                db.execSQL(
                    """            CREATE TABLE item_in_cart_coupon_new (
                coupon_id TEXT PRIMARY KEY NOT NULL,
                last_reorder_timestamp INTEGER NOT NULL,
                name TEXT NOT NULL,
                source TEXT NOT NULL,
                subtitle TEXT,
                thumbnail TEXT,
                valid_from INTEGER,
                valid_until INTEGER,
                details_conditions TEXT,
                details_title TEXT,
                details_description TEXT,
                details_fingerprint_title TEXT,
                details_fingerprint_description TEXT,
                details_required_loyalty_points INTEGER,
                details_image_icon TEXT,
                details_image_detail TEXT,
                details_image_thumbnail TEXT,
                type TEXT
)"""
                )
                // Copies each row unchanged except that the three details_voucher_image_* values
                // land in the details_image_* columns; type carries over, including NULLs.
                db.execSQL(
                    """INSERT INTO item_in_cart_coupon_new (
    coupon_id,
    last_reorder_timestamp,
    name,
    source,
    subtitle,
    thumbnail,
    valid_from,
    valid_until,
    details_conditions,
    details_title,
    details_description,
    details_fingerprint_title,
    details_fingerprint_description,
    details_required_loyalty_points,
    details_image_icon,
    details_image_detail,
    details_image_thumbnail,
    type
)
SELECT
    coupon_id,
    last_reorder_timestamp,
    name,
    source,
    subtitle,
    thumbnail,
    valid_from,
    valid_until,
    details_conditions,
    details_title,
    details_description,
    details_fingerprint_title,
    details_fingerprint_description,
    details_required_loyalty_points,
    details_voucher_image_icon,
    details_voucher_image_detail,
    details_voucher_image_thumbnail,
    type
FROM item_in_cart_coupon"""
                )

                // The old table must be dropped before the rename, because its name is still taken
                // until then.
                db.execSQL("DROP TABLE item_in_cart_coupon")
                db.execSQL("ALTER TABLE item_in_cart_coupon_new RENAME TO item_in_cart_coupon")
            }
        }

        /**
         * Reads the provider's database on every access, so it throws if AppDatabaseProvider.init
         * has not run yet.
         */
        val cartDao: CartDao get() = AppDatabaseProvider.db.cartDao()

        /**
         * Clears every Room table on the IO dispatcher, because Room rejects clearAllTables on the
         * main thread; launching in the process lifecycle scope keeps the work independent of any
         * screen, and the returned Job lets callers join or cancel it.
         */
        fun clearAllTables(): Job {
            return ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                AppDatabaseProvider.db.clearAllTables()
            }
        }
    }
}
