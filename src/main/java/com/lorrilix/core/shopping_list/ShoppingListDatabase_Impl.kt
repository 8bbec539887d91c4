/*
 * Builds the open helper that creates, checks and upgrades the shopping list database, and hands
 * out its single DAO. When the file is opened, RoomOpenHelper calls back into the delegate. A new
 * file gets both tables and the master row from createAllTables. An existing file is compared
 * against the expected identity hash and the expected columns in onValidateSchema. onOpen then
 * keeps the database and starts the invalidation tracker, which watches both tables so that
 * observers hear of writes. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package com.lorrilix.core.shopping_list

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

/**
 * Binds ShoppingListDao to the shopping list database and defines its two tables, in the columns
 * ShoppingListDao_Impl writes and reads; Room.databaseBuilder finds this class by its name.
 */
internal class ShoppingListDatabase_Impl : ShoppingListDatabase() {
  /**
   * The DAO is created on the first dao() call and shared after that; the default mode of lazy
   * synchronizes that first creation.
   */
  private val _shoppingListDao: Lazy<ShoppingListDao> = lazy {
    ShoppingListDao_Impl(this)
  }

  /**
   * Called by RoomDatabase during init; the helper returned here is what openHelper and every
   * query use afterwards.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate is built for schema version 1. The first hash string must match the
    // identity_hash that createAllTables stores, so both must change together whenever the schema
    // changes.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      // This runs only for a brand-new database file. IF NOT EXISTS keeps a repeat call from
      // failing on tables that are already there.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbShoppingList` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbShoppingListItem` (`id` TEXT NOT NULL, `shoppingListId` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `productNumber` TEXT, `productImageUrl` TEXT, `quantity` TEXT, `lastCheckStateUpdateDate` INTEGER NOT NULL, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Room reads the stored identity hash back from the master table on later opens. INSERT OR
        // REPLACE keeps a single row with a fixed id.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c0f4e8a7b3c2d9e6f1a0b4c8d2e7f')")
      }

      // This runs on a destructive migration. It drops both tables and tells every registered
      // callback, so that app code can react to the lost data.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `DbShoppingList`")
        db.execSQL("DROP TABLE IF EXISTS `DbShoppingListItem`")
        // mCallbacks is null when the builder registered no callbacks, so it is checked before the
        // loop.
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase must be set before the tracker is initialised and before callbacks run, since
        // both may query through it.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onOpen(db)
          }
        }
      }

      // This runs before any migration step and removes FTS sync triggers Room may have left
      // behind.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsDbShoppingList: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        // The Column arguments are name, SQL type, not-null flag, primary-key position (1 marks
        // the first key column, 0 a column outside the key), default value and source. id is the
        // only key column here.
        _columnsDbShoppingList.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingList.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingList.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingList.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoDbShoppingList: TableInfo = TableInfo("DbShoppingList", _columnsDbShoppingList, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingDbShoppingList: TableInfo = read(db, "DbShoppingList")
        // TableInfo equality compares the columns, foreign keys and indices. Both tables are
        // declared with none of the last two, so an extra index in the file would count as a
        // mismatch.
        if (!_infoDbShoppingList.equals(_existingDbShoppingList)) {
          return RoomOpenHelper.ValidationResult(false, "DbShoppingList(com.lorrilix.core.shopping_list.DbShoppingList).\n"
                  + " Expected:\n" + _infoDbShoppingList + "\n"
                  + " Found:\n" + _existingDbShoppingList)
        }
        val _columnsDbShoppingListItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsDbShoppingListItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("shoppingListId", TableInfo.Column("shoppingListId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // subtitle, productNumber, productImageUrl and quantity are the only nullable columns;
        // they match the optional fields of ShoppingListAddable-based items.
        _columnsDbShoppingListItem.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("productNumber", TableInfo.Column("productNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("productImageUrl", TableInfo.Column("productImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("quantity", TableInfo.Column("quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("lastCheckStateUpdateDate", TableInfo.Column("lastCheckStateUpdateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbShoppingListItem.put("isChecked", TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoDbShoppingListItem: TableInfo = TableInfo("DbShoppingListItem", _columnsDbShoppingListItem, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingDbShoppingListItem: TableInfo = read(db, "DbShoppingListItem")
        if (!_infoDbShoppingListItem.equals(_existingDbShoppingListItem)) {
          return RoomOpenHelper.ValidationResult(false, "DbShoppingListItem(com.lorrilix.core.shopping_list.DbShoppingListItem).\n"
                  + " Expected:\n" + _infoDbShoppingListItem + "\n"
                  + " Found:\n" + _existingDbShoppingListItem)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "5d1c0f4e8a7b3c2d9e6f1a0b4c8d2e7f", "a3e9b1c7d5f20e4b6c8a1d3f5e7b9c0d")
    // The file name and the helper factory come from the builder's configuration, so an in-memory
    // or custom-factory setup flows through unchanged.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Both tables are registered so that invalidation is tracked for queries reading either one.
   * There are no FTS shadow tables and no views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbShoppingList","DbShoppingListItem")
  }

  public override fun clearAllTables() {
    // This throws when it is called on the main thread, because the deletes and the VACUUM block
    // on disk I/O.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls both back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `DbShoppingList`")
      _db.execSQL("DELETE FROM `DbShoppingListItem`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint moves write-ahead-log pages into the main file, so the following VACUUM can
      // actually shrink it. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. If the caller still holds an outer
      // transaction, the compaction is skipped and the deletes still stand.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Room checks that each converter class listed for the DAO was supplied to the builder before
   * handing the DAO out.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(ShoppingListDao::class.java, ShoppingListDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the builder needs none passed in.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // The list is empty: no automatic migrations are declared, so upgrades rely on migrations
    // added to the builder or on destructive fallback.
    val _autoMigrations: ArrayList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Each call returns the same lazily created ShoppingListDao_Impl.
   */
  public override fun dao(): ShoppingListDao = _shoppingListDao.value
}
