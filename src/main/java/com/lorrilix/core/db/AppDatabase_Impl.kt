/*
 * Defines the Room database for this package: it creates, checks and clears eight SQLite tables
 * and hands out one lazily built instance of each of its four DAOs. Room calls createOpenHelper
 * during setup. The helper's delegate creates the tables on a new file, drops them on destructive
 * migration, and checks the live schema against fixed column lists after a migration. When a file
 * is opened, the delegate stores the connection in mDatabase and starts the invalidation tracker.
 * createInvalidationTracker names the same eight tables, so changes to them reach observers, and
 * clearAllTables empties them in one transaction.
 */
package com.lorrilix.core.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.lorrilix.core.db.dao.CartDao
import com.lorrilix.core.db.dao.CartDao_Impl
import com.lorrilix.core.db.dao.FallbackProductDao
import com.lorrilix.core.db.dao.FallbackProductDao_Impl
import com.lorrilix.core.db.dao.ReceiptsDao
import com.lorrilix.core.db.dao.ReceiptsDao_Impl
import com.lorrilix.core.db.dao.SiteDao
import com.lorrilix.core.db.dao.SiteDao_Impl

internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO receives this database and is built on the first read of its accessor, then reused.
   * Kotlin's default lazy mode is synchronized, so threads calling an accessor at the same time
   * still get one shared instance.
   */
  private val _fallbackProductDao: Lazy<FallbackProductDao> = lazy {
    FallbackProductDao_Impl(this)
  }

  private val _receiptsDao: Lazy<ReceiptsDao> = lazy {
    ReceiptsDao_Impl(this)
  }

  private val _cartDao: Lazy<CartDao> = lazy {
    CartDao_Impl(this)
  }

  private val _siteDao: Lazy<SiteDao> = lazy {
    SiteDao_Impl(this)
  }

  /**
   * Room calls this once while it sets up the database. The returned helper is what later calls
   * reach through openHelper. Its callback is a RoomOpenHelper wrapping the delegate below, so
   * every create, upgrade and open event on the file passes through that delegate.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate is given schema version 10. When an existing file is opened, RoomOpenHelper
    // compares the hash stored in room_master_table with the two hash strings passed after the
    // delegate.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(10) {
      // Runs only on a brand-new file. Each CREATE uses IF NOT EXISTS, so running it over a file
      // that already has some tables leaves those tables untouched. Every column's type, NOT NULL
      // flag and primary key here must match the TableInfo lists in onValidateSchema, or
      // validation after a migration reports the table as wrong.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Maps a code id to a fallback_product_id. There is no FOREIGN KEY clause, so SQLite does
        // not check that a matching fallback_product row exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ean` (`id` TEXT NOT NULL, `fallback_product_id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `fallback_product` (`fallback_product_id` TEXT NOT NULL, `name` TEXT NOT NULL, `product_number` TEXT NOT NULL, `unit` TEXT, `age_restriction` INTEGER, `image_url` TEXT, `theft_protection_device_string` TEXT, PRIMARY KEY(`fallback_product_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `major` (`id` TEXT NOT NULL, `site_id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Flag-like columns such as offer and is_cacheable are INTEGER, because SQLite has no
        // boolean type. price and base_price are nullable REAL, while quantity and max_quantity
        // are required INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `item_in_cart_product` (`product_id` TEXT NOT NULL, `last_reorder_timestamp` INTEGER NOT NULL, `product_name` TEXT NOT NULL, `product_number` TEXT NOT NULL, `cart_source` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `max_quantity` INTEGER NOT NULL, `can_manually_increase_quantity` INTEGER NOT NULL, `is_cacheable` INTEGER NOT NULL, `unit` TEXT, `is_age_restricted` INTEGER NOT NULL, `theft_protection_device_string` TEXT, `external_information` TEXT, `scanned_code_value` TEXT, `scanned_code_type` TEXT, `icon_image_url` TEXT, `thumbnail_image_url` TEXT, `detail_image_url` TEXT, `price` REAL, `base_price` REAL, `offer` INTEGER NOT NULL, `description` TEXT, `price_description` TEXT, `discount_sticker_name` TEXT, `discount_sticker_identifier` TEXT, `discount_sticker_type` TEXT, PRIMARY KEY(`product_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `item_in_cart_coupon` (`coupon_id` TEXT NOT NULL, `type` TEXT, `last_reorder_timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `source` TEXT NOT NULL, `subtitle` TEXT, `thumbnail` TEXT, `valid_from` INTEGER, `valid_until` INTEGER, `details_conditions` TEXT, `details_title` TEXT, `details_description` TEXT, `details_fingerprint_title` TEXT, `details_fingerprint_description` TEXT, `details_required_loyalty_points` INTEGER, `details_image_icon` TEXT, `details_image_detail` TEXT, `details_image_thumbnail` TEXT, PRIMARY KEY(`coupon_id`))")
        // The primary key is the timestamp alone, so two events with the same timestamp value
        // cannot be stored as separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cart_modifications` (`timestamp` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`timestamp`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `site` (`site_id` TEXT NOT NULL, `name` TEXT NOT NULL, `city` TEXT, `street` TEXT, `country` TEXT, `navigation_enabled` INTEGER, `self_checkout_enabled` INTEGER NOT NULL, `cart_limit_active` INTEGER, `cart_limit` INTEGER, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`site_id`))")
        // Unlike the other tables, these column names are camelCase. onValidateSchema expects
        // exactly these spellings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `receipts` (`transactionId` TEXT NOT NULL, `date` INTEGER NOT NULL, `price` INTEGER NOT NULL, `addressLine` TEXT, `moneySaved` INTEGER, `receiptState` TEXT NOT NULL, PRIMARY KEY(`transactionId`))")
        // room_master_table is not dropped by dropAllTables. It is only created here if it is
        // missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id with INSERT OR REPLACE keeps a single row. After a destructive rebuild,
        // this overwrites the stored hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6f3071c371d8c986c702475e4a463d3')")
      }

      // RoomOpenHelper calls this when it falls back to destructive migration and then rebuilds
      // the tables with createAllTables. All rows are lost. Callbacks are told only after all
      // eight DROP statements have run.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `ean`")
        db.execSQL("DROP TABLE IF EXISTS `fallback_product`")
        db.execSQL("DROP TABLE IF EXISTS `major`")
        db.execSQL("DROP TABLE IF EXISTS `item_in_cart_product`")
        db.execSQL("DROP TABLE IF EXISTS `item_in_cart_coupon`")
        db.execSQL("DROP TABLE IF EXISTS `cart_modifications`")
        db.execSQL("DROP TABLE IF EXISTS `site`")
        db.execSQL("DROP TABLE IF EXISTS `receipts`")
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added. Each one is called in list order.
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Called after createAllTables on a new file, so callbacks that insert starting rows see
      // every table already present.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onCreate(db)
          }
        }
      }

      // mDatabase is assigned first, because the invalidation tracker set up on the next line
      // works through the open connection. Callbacks run last, after both steps are done.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes any Room FTS content-sync triggers before migrations run. This schema declares no
      // FTS tables, as the empty shadow-table map in createInvalidationTracker also shows.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Nothing is rebuilt after migrations run, because onPreMigrate removes nothing that this
      // schema declares.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks all eight tables in creation order, and the first mismatch ends the check. For each
      // table it builds the expected TableInfo, reads the live definition with read(db, name), and
      // compares the two. RoomOpenHelper turns a false result into an exception carrying the
      // Expected/Found text, so a migration that leaves any table different stops the database
      // from opening.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsEan: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        // The Column arguments are name, declared type, notNull, primary-key position, default
        // value and origin. Here id is required and is key column 1. A position of 0, as for
        // fallback_product_id, means the column is not part of the key. A null default means no
        // DEFAULT clause is expected.
        _columnsEan.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEan.put("fallback_product_id", TableInfo.Column("fallback_product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both empty sets mean the table must have no foreign keys and no indices.
        val _foreignKeysEan: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEan: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEan: TableInfo = TableInfo("ean", _columnsEan, _foreignKeysEan, _indicesEan)
        // read(db, "ean") builds a TableInfo from what SQLite reports for the table, not from the
        // CREATE text above.
        val _existingEan: TableInfo = read(db, "ean")
        // A different column set, a type affinity change, a change from nullable to NOT NULL, or a
        // moved key makes this fail. The message names both the table and its entity class.
        if (!_infoEan.equals(_existingEan)) {
          return RoomOpenHelper.ValidationResult(false, "ean(com.lorrilix.core.db.model.EanEntity).\n"
                  + " Expected:\n" + _infoEan + "\n"
                  + " Found:\n" + _existingEan)
        }
        // The capacity 7 equals the number of columns put below. age_restriction, unit, image_url
        // and theft_protection_device_string are nullable, as in the CREATE statement.
        val _columnsFallbackProduct: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsFallbackProduct.put("fallback_product_id", TableInfo.Column("fallback_product_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("product_number", TableInfo.Column("product_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("age_restriction", TableInfo.Column("age_restriction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFallbackProduct.put("theft_protection_device_string", TableInfo.Column("theft_protection_device_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFallbackProduct: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFallbackProduct: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFallbackProduct: TableInfo = TableInfo("fallback_product", _columnsFallbackProduct, _foreignKeysFallbackProduct, _indicesFallbackProduct)
        val _existingFallbackProduct: TableInfo = read(db, "fallback_product")
        if (!_infoFallbackProduct.equals(_existingFallbackProduct)) {
          return RoomOpenHelper.ValidationResult(false, "fallback_product(com.lorrilix.core.db.model.FallbackProductEntity).\n"
                  + " Expected:\n" + _infoFallbackProduct + "\n"
                  + " Found:\n" + _existingFallbackProduct)
        }
        // Two required TEXT columns, with id as the only key column.
        val _columnsMajor: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsMajor.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMajor.put("site_id", TableInfo.Column("site_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMajor: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMajor: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMajor: TableInfo = TableInfo("major", _columnsMajor, _foreignKeysMajor, _indicesMajor)
        val _existingMajor: TableInfo = read(db, "major")
        if (!_infoMajor.equals(_existingMajor)) {
          return RoomOpenHelper.ValidationResult(false, "major(com.lorrilix.core.db.model.BeaconMajorEntity).\n"
                  + " Expected:\n" + _infoMajor + "\n"
                  + " Found:\n" + _existingMajor)
        }
        // 26 columns, matching the CREATE statement for item_in_cart_product entry for entry. For
        // example, price must stay nullable REAL in both places, or a migrated file fails this
        // check.
        val _columnsItemInCartProduct: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(26)
        _columnsItemInCartProduct.put("product_id", TableInfo.Column("product_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("last_reorder_timestamp", TableInfo.Column("last_reorder_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("product_number", TableInfo.Column("product_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("cart_source", TableInfo.Column("cart_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("max_quantity", TableInfo.Column("max_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("can_manually_increase_quantity", TableInfo.Column("can_manually_increase_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("is_cacheable", TableInfo.Column("is_cacheable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("is_age_restricted", TableInfo.Column("is_age_restricted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("theft_protection_device_string", TableInfo.Column("theft_protection_device_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("external_information", TableInfo.Column("external_information", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("scanned_code_value", TableInfo.Column("scanned_code_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("scanned_code_type", TableInfo.Column("scanned_code_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("icon_image_url", TableInfo.Column("icon_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("thumbnail_image_url", TableInfo.Column("thumbnail_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("detail_image_url", TableInfo.Column("detail_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("base_price", TableInfo.Column("base_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("offer", TableInfo.Column("offer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("price_description", TableInfo.Column("price_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("discount_sticker_name", TableInfo.Column("discount_sticker_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("discount_sticker_identifier", TableInfo.Column("discount_sticker_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartProduct.put("discount_sticker_type", TableInfo.Column("discount_sticker_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItemInCartProduct: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItemInCartProduct: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItemInCartProduct: TableInfo = TableInfo("item_in_cart_product", _columnsItemInCartProduct, _foreignKeysItemInCartProduct, _indicesItemInCartProduct)
        val _existingItemInCartProduct: TableInfo = read(db, "item_in_cart_product")
        if (!_infoItemInCartProduct.equals(_existingItemInCartProduct)) {
          return RoomOpenHelper.ValidationResult(false, "item_in_cart_product(com.lorrilix.core.db.model.CartItemProductEntity).\n"
                  + " Expected:\n" + _infoItemInCartProduct + "\n"
                  + " Found:\n" + _existingItemInCartProduct)
        }
        // 18 columns. Only coupon_id, last_reorder_timestamp, name and source are NOT NULL. Every
        // details_* and validity column is nullable.
        val _columnsItemInCartCoupon: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(18)
        _columnsItemInCartCoupon.put("coupon_id", TableInfo.Column("coupon_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("last_reorder_timestamp", TableInfo.Column("last_reorder_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("valid_from", TableInfo.Column("valid_from", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("valid_until", TableInfo.Column("valid_until", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_conditions", TableInfo.Column("details_conditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_title", TableInfo.Column("details_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_description", TableInfo.Column("details_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_fingerprint_title", TableInfo.Column("details_fingerprint_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_fingerprint_description", TableInfo.Column("details_fingerprint_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_required_loyalty_points", TableInfo.Column("details_required_loyalty_points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_image_icon", TableInfo.Column("details_image_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_image_detail", TableInfo.Column("details_image_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemInCartCoupon.put("details_image_thumbnail", TableInfo.Column("details_image_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItemInCartCoupon: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItemInCartCoupon: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItemInCartCoupon: TableInfo = TableInfo("item_in_cart_coupon", _columnsItemInCartCoupon, _foreignKeysItemInCartCoupon, _indicesItemInCartCoupon)
        val _existingItemInCartCoupon: TableInfo = read(db, "item_in_cart_coupon")
        if (!_infoItemInCartCoupon.equals(_existingItemInCartCoupon)) {
          return RoomOpenHelper.ValidationResult(false, "item_in_cart_coupon(com.lorrilix.core.db.model.CartItemCouponEntity).\n"
                  + " Expected:\n" + _infoItemInCartCoupon + "\n"
                  + " Found:\n" + _existingItemInCartCoupon)
        }
        // timestamp is both required and key column 1, matching the single-column primary key in
        // the CREATE statement.
        val _columnsCartModifications: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsCartModifications.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCartModifications.put("event", TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCartModifications: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCartModifications: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCartModifications: TableInfo = TableInfo("cart_modifications", _columnsCartModifications, _foreignKeysCartModifications, _indicesCartModifications)
        val _existingCartModifications: TableInfo = read(db, "cart_modifications")
        if (!_infoCartModifications.equals(_existingCartModifications)) {
          return RoomOpenHelper.ValidationResult(false, "cart_modifications(com.lorrilix.core.db.model.CartModificationEntity).\n"
                  + " Expected:\n" + _infoCartModifications + "\n"
                  + " Found:\n" + _existingCartModifications)
        }
        // self_checkout_enabled is the only required flag. navigation_enabled, cart_limit_active
        // and cart_limit, and the coordinates, are all nullable.
        val _columnsSite: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsSite.put("site_id", TableInfo.Column("site_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("city", TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("street", TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("country", TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("navigation_enabled", TableInfo.Column("navigation_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("self_checkout_enabled", TableInfo.Column("self_checkout_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("cart_limit_active", TableInfo.Column("cart_limit_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("cart_limit", TableInfo.Column("cart_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSite.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSite: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSite: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSite: TableInfo = TableInfo("site", _columnsSite, _foreignKeysSite, _indicesSite)
        val _existingSite: TableInfo = read(db, "site")
        if (!_infoSite.equals(_existingSite)) {
          return RoomOpenHelper.ValidationResult(false, "site(com.lorrilix.core.db.model.SiteEntity).\n"
                  + " Expected:\n" + _infoSite + "\n"
                  + " Found:\n" + _existingSite)
        }
        // price is a required INTEGER and moneySaved a nullable INTEGER. The camelCase names must
        // match the CREATE statement exactly.
        val _columnsReceipts: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsReceipts.put("transactionId", TableInfo.Column("transactionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("price", TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("addressLine", TableInfo.Column("addressLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("moneySaved", TableInfo.Column("moneySaved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("receiptState", TableInfo.Column("receiptState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceipts: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReceipts: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReceipts: TableInfo = TableInfo("receipts", _columnsReceipts, _foreignKeysReceipts, _indicesReceipts)
        val _existingReceipts: TableInfo = read(db, "receipts")
        if (!_infoReceipts.equals(_existingReceipts)) {
          return RoomOpenHelper.ValidationResult(false, "receipts(com.lorrilix.core.db.model.ReceiptEntity).\n"
                  + " Expected:\n" + _infoReceipts + "\n"
                  + " Found:\n" + _existingReceipts)
        }
        // Reached only when every one of the eight tables matched its expected TableInfo.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "b6f3071c371d8c986c702475e4a463d3", "3287309ce09ec6248839f24630f9caae")
    // config.name comes from the builder. A null name gives an in-memory database under the
    // SupportSQLite helper contract.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // Uses whichever SupportSQLiteOpenHelper factory the Room builder was configured with.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The eight names here must cover every table that DAO queries watch. A table left out of this
   * list never notifies observers when it changes. The empty maps state that there are no FTS
   * shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ean","fallback_product","major","item_in_cart_product","item_in_cart_coupon","cart_modifications","site","receipts")
  }

  /**
   * Removes every row but keeps the tables and room_master_table. assertNotMainThread throws when
   * called on the main thread, unless the builder allowed main-thread queries.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    // Opening the writable database can itself trigger creation or migration through the delegate
    // above.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction goes through RoomDatabase rather than _db, so Room's invalidation tracking
      // takes part and observers of these tables are notified once it ends.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `ean`")
      _db.execSQL("DELETE FROM `fallback_product`")
      _db.execSQL("DELETE FROM `major`")
      _db.execSQL("DELETE FROM `item_in_cart_product`")
      _db.execSQL("DELETE FROM `item_in_cart_coupon`")
      _db.execSQL("DELETE FROM `cart_modifications`")
      _db.execSQL("DELETE FROM `site`")
      _db.execSQL("DELETE FROM `receipts`")
      // If any DELETE throws, this line is skipped and endTransaction rolls back. Either all eight
      // tables are emptied or none are.
      super.setTransactionSuccessful()
    } finally {
      // The finally block also runs after a failed DELETE, so the transaction is always closed
      // before any cleanup.
      super.endTransaction()
      // Runs a FULL write-ahead-log checkpoint so that deleted pages reach the main file. The
      // returned cursor is closed at once, because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. If the caller still holds an outer
      // transaction, VACUUM is skipped and the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this
   * map to check that the builder was given those converters.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(FallbackProductDao::class.java, FallbackProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReceiptsDao::class.java, ReceiptsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CartDao::class.java, CartDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SiteDao::class.java, SiteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration spec classes have to be supplied.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no version change is handled by auto-migration. Upgrades depend only
   * on Migration objects registered on the builder or on Room's destructive fallback when it is
   * enabled.
   */
  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: ArrayList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Every call returns the same instance, built on the first call by the lazy field above. The
   * other three accessors below follow the same rule.
   */
  public override fun fallbackProductDao(): FallbackProductDao = _fallbackProductDao.value

  public override fun receiptsDao(): ReceiptsDao = _receiptsDao.value

  public override fun cartDao(): CartDao = _cartDao.value

  public override fun siteDao(): SiteDao = _siteDao.value
}
