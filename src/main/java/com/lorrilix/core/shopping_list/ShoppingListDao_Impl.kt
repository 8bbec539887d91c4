/*
 * Maps the shopping-list tables to and from DbShoppingList and DbShoppingListItem objects on top
 * of a RoomDatabase. The init block builds one insert, delete and update adapter per entity, and
 * each suspend write method runs one of them inside its own transaction on Room's coroutine
 * executor. Reads first load DbShoppingList rows, then fill a map keyed by list id with that
 * list's DbShoppingListItem rows through a single IN query, and finally pair each list with its
 * items. The flow variant reruns that same read whenever either table changes. One
 * ShoppingListTypeConverters instance handles every Date-to-timestamp conversion in both
 * directions.
 */
package com.lorrilix.core.shopping_list

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ShoppingListDao_Impl(
  __db: RoomDatabase,
) : ShoppingListDao {
  /**
   * Database that every adapter, write transaction and query in this class uses; the relation
   * loader issues its item query through it as well.
   */
  private val __db: RoomDatabase

  /**
   * Writes a complete DbShoppingList row, with conflicts replacing the stored row; only the
   * single-argument addList calls it.
   */
  private val __insertionAdapterOfDbShoppingList: EntityInsertionAdapter<DbShoppingList>

  /**
   * Writes a complete DbShoppingListItem row, with conflicts replacing the stored row; only
   * addShoppingListItem calls it.
   */
  private val __insertionAdapterOfDbShoppingListItem: EntityInsertionAdapter<DbShoppingListItem>

  /**
   * Deletes a list row chosen only by its id; removeShoppingList uses it.
   */
  private val __deletionAdapterOfDbShoppingList: EntityDeletionOrUpdateAdapter<DbShoppingList>

  /**
   * Deletes item rows chosen only by their id, either one at a time or across a list of items.
   */
  private val __deletionAdapterOfDbShoppingListItem: EntityDeletionOrUpdateAdapter<DbShoppingListItem>

  /**
   * Rewrites every column of the list row whose id matches the entity's id.
   */
  private val __updateAdapterOfDbShoppingList: EntityDeletionOrUpdateAdapter<DbShoppingList>

  /**
   * Rewrites every column of the item row whose id matches the entity's id.
   */
  private val __updateAdapterOfDbShoppingListItem: EntityDeletionOrUpdateAdapter<DbShoppingListItem>

  /**
   * Shared by all adapters and readers: it turns a Date into a nullable Long for binding and turns
   * a stored Long, or null, back into a Date.
   */
  private val __shoppingListTypeConverters: ShoppingListTypeConverters =
      ShoppingListTypeConverters()

  /**
   * Builds the six adapters once, all against the same __db, so each write method only has to pick
   * one and pass it the entity.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfDbShoppingList = object : EntityInsertionAdapter<DbShoppingList>(__db)
            {
      // With OR REPLACE, a row that clashes with a stored row on a uniqueness constraint removes
      // the old row and writes this one, so the insert does not fail.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DbShoppingList` (`id`,`title`,`creationDate`,`isActive`) VALUES (?,?,?,?)"

      // Placeholders are 1-based and follow the column list: id is 1, title is 2, creationDate is
      // 3 and isActive is 4.
      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingList) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.title)
        // When the converter returns null, the column gets SQL NULL. The readers below then throw
        // on a NULL creationDate, so a list stored this way cannot be read back.
        val _tmp: Long? = __shoppingListTypeConverters.getTimestampFromDate(value.creationDate)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp)
        }
        // The boolean is stored as an integer, true as 1 and false as 0; readers treat any
        // non-zero value as true.
        val _tmp_1: Int = if (value.isActive) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
      }
    }
    this.__insertionAdapterOfDbShoppingListItem = object :
        EntityInsertionAdapter<DbShoppingListItem>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DbShoppingListItem` (`id`,`shoppingListId`,`title`,`subtitle`,`productNumber`,`productImageUrl`,`quantity`,`lastCheckStateUpdateDate`,`isChecked`) VALUES (?,?,?,?,?,?,?,?,?)"

      // The nine placeholders follow the column order. The four nullable text fields, subtitle,
      // productNumber, productImageUrl and quantity, bind SQL NULL when they are null.
      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingListItem) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.shoppingListId)
        statement.bindString(3, value.title)
        if (value.subtitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.subtitle)
        }
        if (value.productNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.productNumber)
        }
        if (value.productImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.productImageUrl)
        }
        if (value.quantity == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.quantity)
        }
        // This takes the same path as creationDate: a null timestamp is stored as NULL, and the
        // item reader then throws when it meets that row.
        val _tmp: Long? = __shoppingListTypeConverters.getTimestampFromDate(value.lastCheckStateUpdateDate)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmp_1: Int = if (value.isChecked) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
      }
    }
    this.__deletionAdapterOfDbShoppingList = object : EntityDeletionOrUpdateAdapter<DbShoppingList>(__db) {
      // Only the entity's id is bound, so its other fields need not match the stored row. An id
      // with no stored row deletes nothing and does not fail.
      override fun createQuery(): String = "DELETE FROM `DbShoppingList` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingList) {
        statement.bindString(1, value.id)
      }
    }
    this.__deletionAdapterOfDbShoppingListItem = object : EntityDeletionOrUpdateAdapter<DbShoppingListItem>(__db) {
      override fun createQuery(): String = "DELETE FROM `DbShoppingListItem` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingListItem) {
        statement.bindString(1, value.id)
      }
    }
    this.__updateAdapterOfDbShoppingList = object : EntityDeletionOrUpdateAdapter<DbShoppingList>(__db) {
      // OR ABORT makes a constraint violation fail the statement. Rows are found by the entity's
      // own id, so an entity whose id is not stored updates no row.
      override fun createQuery(): String =
          "UPDATE OR ABORT `DbShoppingList` SET `id` = ?,`title` = ?,`creationDate` = ?,`isActive` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingList) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.title)
        val _tmp: Long? = __shoppingListTypeConverters.getTimestampFromDate(value.creationDate)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp)
        }
        val _tmp_1: Int = if (value.isActive) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        // Placeholder 5 feeds the WHERE clause and repeats the id bound at 1, so the SET leaves
        // the id as it was.
        statement.bindString(5, value.id)
      }
    }
    this.__updateAdapterOfDbShoppingListItem = object : EntityDeletionOrUpdateAdapter<DbShoppingListItem>(__db) {
      // Ten placeholders in all: nine for the SET, in column order, and a tenth for the WHERE id.
      override fun createQuery(): String =
          "UPDATE OR ABORT `DbShoppingListItem` SET `id` = ?,`shoppingListId` = ?,`title` = ?,`subtitle` = ?,`productNumber` = ?,`productImageUrl` = ?,`quantity` = ?,`lastCheckStateUpdateDate` = ?,`isChecked` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, value: DbShoppingListItem) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.shoppingListId)
        statement.bindString(3, value.title)
        if (value.subtitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.subtitle)
        }
        if (value.productNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.productNumber)
        }
        if (value.productImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.productImageUrl)
        }
        if (value.quantity == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.quantity)
        }
        val _tmp: Long? = __shoppingListTypeConverters.getTimestampFromDate(value.lastCheckStateUpdateDate)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmp_1: Int = if (value.isChecked) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        // Placeholder 10 repeats the id from placeholder 1, so the item is matched and rewritten
        // under its current id.
        statement.bindString(10, value.id)
      }
    }
  }

  /**
   * CoroutinesRoom.execute, with its in-transaction flag set, runs the Callable off the calling
   * coroutine. Inside, setTransactionSuccessful is reached only if insert returns normally. An
   * exception skips it, and endTransaction in the finally block then rolls the write back.
   */
  public override suspend fun addList(shoppingList: DbShoppingList): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDbShoppingList.insert(shoppingList)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Follows the same transaction pattern as addList; a clashing item row is replaced, not
   * rejected.
   */
  public override suspend fun addShoppingListItem(shoppingListItem: DbShoppingListItem): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDbShoppingListItem.insert(shoppingListItem)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The delete adapter's handle runs the single DELETE for this entity inside the surrounding
   * transaction.
   */
  public override suspend fun removeShoppingList(shoppingList: DbShoppingList): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfDbShoppingList.handle(shoppingList)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Removes one item by id and commits only if the delete returns normally.
   */
  public override suspend fun removeShoppingListItem(shoppingListItem: DbShoppingListItem): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfDbShoppingListItem.handle(shoppingListItem)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * handleMultiple runs the delete once per item inside this one transaction, so if any delete
   * throws, none of the removals from this call is kept.
   */
  public override suspend fun removeShoppingListItems(shoppingListItems: List<DbShoppingListItem>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfDbShoppingListItem.handleMultiple(shoppingListItems)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Writes every column of the list, matched by its id, and commits only if the update returns
   * normally.
   */
  public override suspend fun updateShoppingList(shoppingList: DbShoppingList): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfDbShoppingList.handle(shoppingList)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The vararg arrives as an array, which handleMultiple takes directly. All lists are updated in
   * one transaction, so one failing update rolls back the rest.
   */
  public override suspend fun updateShoppingLists(vararg shoppingLists: DbShoppingList): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfDbShoppingList.handleMultiple(shoppingLists)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Rewrites one item row, matched by id, inside its own transaction.
   */
  public override suspend fun updateShoppingListItem(shoppingListItem: DbShoppingListItem): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfDbShoppingListItem.handle(shoppingListItem)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Updates the items one by one inside a single transaction; an exception partway through rolls
   * back the updates before it.
   */
  public override suspend fun updateShoppingListItems(shoppingListItems: List<DbShoppingListItem>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfDbShoppingListItem.handleMultiple(shoppingListItems)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun addList(previouslyActiveList: DbShoppingList, newlyActiveList: DbShoppingList): Unit = __db.withTransaction {
    super.addList(previouslyActiveList, newlyActiveList)
  }

  /**
   * Inside withTransaction, database work that the default body runs through this database joins
   * the one transaction, and the call suspends until that transaction ends.
   */
  public override suspend fun removeActiveShoppingList(previouslyActiveList: DbShoppingList, newlyActiveList: DbShoppingList): Unit = __db.withTransaction {
    super.removeActiveShoppingList(previouslyActiveList, newlyActiveList)
  }

  /**
   * Returns every list with its items. Lists come first and items second, and both queries run in
   * one transaction so they read the same database state.
   */
  public override suspend fun getPopulatedShoppingLists(): List<DbPopulatedShoppingList> {
    // Lists come back oldest first, by stored creationDate timestamp; that order is kept in the
    // result.
    val _sql: String = "SELECT * FROM DbShoppingList ORDER BY `creationDate` ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // The signal lets cancelling the calling coroutine also cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, object :
        Callable<List<DbPopulatedShoppingList>> {
      public override fun call(): List<DbPopulatedShoppingList> {
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_cursor,
                "creationDate")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "isActive")
            // Maps each list id to the mutable item list that the relation loader fills; every
            // value here is later handed, as is, to the DbPopulatedShoppingList built for that id.
            val _collectionItems: ArrayMap<String, ArrayList<DbShoppingListItem>> =
                ArrayMap<String, ArrayList<DbShoppingListItem>>()
            // The first pass only collects the distinct list ids; containsKey keeps a repeated id
            // from replacing a list that was already created.
            while (_cursor.moveToNext()) {
              val _tmpKey: String
              _tmpKey = _cursor.getString(_cursorIndexOfId)
              if (!_collectionItems.containsKey(_tmpKey)) {
                _collectionItems.put(_tmpKey, ArrayList<DbShoppingListItem>())
              }
            }
            // Rewinds to before the first row so that the second pass's moveToNext starts again at
            // row 0.
            _cursor.moveToPosition(-1)
            // Fills the map's lists in place before any DbPopulatedShoppingList is built; the map
            // must already hold every id for that to work.
            __fetchRelationshipDbShoppingListItemAscomLorrilixCoreShoppingListDbShoppingListItem(_collectionItems)
            // The capacity is the row count, because each list row yields exactly one result
            // entry.
            val _result: MutableList<DbPopulatedShoppingList> =
                ArrayList<DbPopulatedShoppingList>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item_1: DbPopulatedShoppingList
              val _tmpId: String
              _tmpId = _cursor.getString(_cursorIndexOfId)
              val _tmpTitle: String
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              val _tmpCreationDate: Date
              val _tmp: Long?
              if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                _tmp = null
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreationDate)
              }
              // A NULL column gives the converter a null, and a null Date is not allowed for
              // creationDate.
              val _tmpConvertedDate: Date? = __shoppingListTypeConverters.getDateFromTimestamp(_tmp)
              if (_tmpConvertedDate == null) {
                // error throws IllegalStateException. The finally blocks still close the cursor,
                // release the statement and end the transaction without marking it successful.
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
              } else {
                _tmpCreationDate = _tmpConvertedDate
              }
              val _tmpIsActive: Boolean
              val _tmp_1: Int
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive)
              // Any non-zero stored value counts as active; only 0 gives false.
              _tmpIsActive = _tmp_1 != 0
              val _tmpShoppingList: DbShoppingList = DbShoppingList(_tmpId, _tmpTitle,
                  _tmpCreationDate, _tmpIsActive)
              val _tmpShoppingListItemsCollection: ArrayList<DbShoppingListItem>
              val _tmpKey_1: String
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId)
              // getValue cannot miss here, because the first pass added a key for every id this
              // cursor returns.
              _tmpShoppingListItemsCollection = _collectionItems.getValue(_tmpKey_1)
              _item_1 = DbPopulatedShoppingList(_tmpShoppingList, _tmpShoppingListItemsCollection)
              _result.add(_item_1)
            }
            // Marked successful only after every row has converted, so a failure partway through
            // leaves the transaction rolled back and returns nothing.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
            // The statement is released right away, because a suspend call runs it only once.
            _statement.release()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Emits the same list-with-items result as getPopulatedShoppingLists, and emits it again each
   * time either observed table is invalidated.
   */
  public override fun getPopulatedShoppingListsFlow(): Flow<List<DbPopulatedShoppingList>> {
    val _sql: String = "SELECT * FROM DbShoppingList ORDER BY `creationDate` ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Both table names are watched, so a change to items alone also reruns the read; watching
    // DbShoppingList alone would miss item edits.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("DbShoppingListItem", "DbShoppingList"),
        object : Callable<List<DbPopulatedShoppingList>> {
      public override fun call(): List<DbPopulatedShoppingList> {
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_cursor,
                "creationDate")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "isActive")
            val _collectionItems: ArrayMap<String, ArrayList<DbShoppingListItem>> =
                ArrayMap<String, ArrayList<DbShoppingListItem>>()
            while (_cursor.moveToNext()) {
              val _tmpKey: String
              _tmpKey = _cursor.getString(_cursorIndexOfId)
              if (!_collectionItems.containsKey(_tmpKey)) {
                _collectionItems.put(_tmpKey, ArrayList<DbShoppingListItem>())
              }
            }
            _cursor.moveToPosition(-1)
            __fetchRelationshipDbShoppingListItemAscomLorrilixCoreShoppingListDbShoppingListItem(_collectionItems)
            val _result: MutableList<DbPopulatedShoppingList> =
                ArrayList<DbPopulatedShoppingList>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item_1: DbPopulatedShoppingList
              val _tmpId: String
              _tmpId = _cursor.getString(_cursorIndexOfId)
              val _tmpTitle: String
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              val _tmpCreationDate: Date
              val _tmp: Long?
              if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                _tmp = null
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreationDate)
              }
              val _tmpConvertedDate: Date? = __shoppingListTypeConverters.getDateFromTimestamp(_tmp)
              if (_tmpConvertedDate == null) {
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
              } else {
                _tmpCreationDate = _tmpConvertedDate
              }
              val _tmpIsActive: Boolean
              val _tmp_1: Int
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive)
              _tmpIsActive = _tmp_1 != 0
              val _tmpShoppingList: DbShoppingList = DbShoppingList(_tmpId, _tmpTitle,
                  _tmpCreationDate, _tmpIsActive)
              val _tmpShoppingListItemsCollection: ArrayList<DbShoppingListItem>
              val _tmpKey_1: String
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId)
              _tmpShoppingListItemsCollection = _collectionItems.getValue(_tmpKey_1)
              _item_1 = DbPopulatedShoppingList(_tmpShoppingList, _tmpShoppingListItemsCollection)
              _result.add(_item_1)
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // Only the cursor is closed after each run, because the statement is reused for every
            // later emission.
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // The statement is released when the Callable is garbage-collected, after the flow can no
      // longer re-query.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Looks up one list and its items, and returns null when no row matches.
   */
  public override suspend fun getPopulatedShoppingList(id: Int): DbPopulatedShoppingList? {
    val _sql: String = "SELECT * FROM DbShoppingList WHERE `id` = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, object :
        Callable<DbPopulatedShoppingList?> {
      public override fun call(): DbPopulatedShoppingList? {
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_cursor,
                "creationDate")
            val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "isActive")
            val _collectionItems: ArrayMap<String, ArrayList<DbShoppingListItem>> =
                ArrayMap<String, ArrayList<DbShoppingListItem>>()
            // Collects the matching ids in the same way as the list readers, so the relation
            // loader receives keys in the same form.
            while (_cursor.moveToNext()) {
              val _tmpKey: String
              _tmpKey = _cursor.getString(_cursorIndexOfId)
              if (!_collectionItems.containsKey(_tmpKey)) {
                _collectionItems.put(_tmpKey, ArrayList<DbShoppingListItem>())
              }
            }
            _cursor.moveToPosition(-1)
            __fetchRelationshipDbShoppingListItemAscomLorrilixCoreShoppingListDbShoppingListItem(_collectionItems)
            // Only the first row is read, through moveToFirst. When the cursor is empty, the
            // result is null and the relation map stays empty.
            val _result: DbPopulatedShoppingList?
            if (_cursor.moveToFirst()) {
              val _tmpShoppingList: DbShoppingList
              val _tmpId: String
              _tmpId = _cursor.getString(_cursorIndexOfId)
              val _tmpTitle: String
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              val _tmpCreationDate: Date
              val _tmp: Long?
              if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                _tmp = null
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreationDate)
              }
              val _tmpConvertedDate: Date? = __shoppingListTypeConverters.getDateFromTimestamp(_tmp)
              if (_tmpConvertedDate == null) {
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
              } else {
                _tmpCreationDate = _tmpConvertedDate
              }
              val _tmpIsActive: Boolean
              val _tmp_1: Int
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive)
              _tmpIsActive = _tmp_1 != 0
              _tmpShoppingList = DbShoppingList(_tmpId, _tmpTitle, _tmpCreationDate, _tmpIsActive)
              val _tmpShoppingListItemsCollection: ArrayList<DbShoppingListItem>
              val _tmpKey_1: String
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId)
              // The key always exists, because the collection pass ran over the same cursor rows.
              _tmpShoppingListItemsCollection = _collectionItems.getValue(_tmpKey_1)
              _result = DbPopulatedShoppingList(_tmpShoppingList, _tmpShoppingListItemsCollection)
            } else {
              _result = null
            }
            // Committed even when the result is null; an empty lookup is not treated as a failure.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
            _statement.release()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Fills each list in _map, in place, with the items whose shoppingListId equals that key. It
   * runs one IN query per call, and maps too large for one query are split up first.
   */
  private fun __fetchRelationshipDbShoppingListItemAscomLorrilixCoreShoppingListDbShoppingListItem(_map: ArrayMap<String, ArrayList<DbShoppingListItem>>) {
    val __mapKeySet: Set<String> = _map.keys
    // With no keys, no query is run and the map is left as it is.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Fetch in chunks to stay below SQLite's bind parameter limit.
    if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk passed to the lambda is at most the parameter limit in size, so the recursive
      // call takes the single-query path below.
      recursiveFetchArrayMap(_map, true) {
        __fetchRelationshipDbShoppingListItemAscomLorrilixCoreShoppingListDbShoppingListItem(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The selected columns are listed in a fixed order, which the hard-coded cursor indexes 0 to 8
    // further down depend on.
    _stringBuilder.append("SELECT `id`,`shoppingListId`,`title`,`subtitle`,`productNumber`,`productImageUrl`,`quantity`,`lastCheckStateUpdateDate`,`isChecked` FROM `DbShoppingListItem` WHERE `shoppingListId` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Adds one comma-separated placeholder per key; with three keys the SQL ends in IN (?,?,?) and
    // _argCount is 3.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds the keys in the map's own iteration order to indexes 1 to n. The IN match does not
    // depend on that order.
    for (_item: String in __mapKeySet) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "shoppingListId")
      // When the shoppingListId column is missing, the method returns with every list left empty
      // instead of throwing; the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions match the SELECT column order above, so getColumnIndex is not called
      // for each column.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfShoppingListId: Int = 1
      val _cursorIndexOfTitle: Int = 2
      val _cursorIndexOfSubtitle: Int = 3
      val _cursorIndexOfProductNumber: Int = 4
      val _cursorIndexOfProductImageUrl: Int = 5
      val _cursorIndexOfQuantity: Int = 6
      val _cursorIndexOfLastCheckStateUpdateDate: Int = 7
      val _cursorIndexOfIsChecked: Int = 8
      while (_cursor.moveToNext()) {
        val _tmpKey: String
        _tmpKey = _cursor.getString(_itemKeyIndex)
        // A row whose key is not in the map, for example one from another chunk, gives null and is
        // skipped.
        val _tmpRelation: ArrayList<DbShoppingListItem>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DbShoppingListItem
          val _tmpId: String
          _tmpId = _cursor.getString(_cursorIndexOfId)
          val _tmpShoppingListId: String
          _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId)
          val _tmpTitle: String
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          val _tmpSubtitle: String?
          if (_cursor.isNull(_cursorIndexOfSubtitle)) {
            _tmpSubtitle = null
          } else {
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle)
          }
          val _tmpProductNumber: String?
          if (_cursor.isNull(_cursorIndexOfProductNumber)) {
            _tmpProductNumber = null
          } else {
            _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber)
          }
          val _tmpProductImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfProductImageUrl)) {
            _tmpProductImageUrl = null
          } else {
            _tmpProductImageUrl = _cursor.getString(_cursorIndexOfProductImageUrl)
          }
          val _tmpQuantity: String?
          if (_cursor.isNull(_cursorIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity)
          }
          val _tmpLastCheckStateUpdateDate: Date
          val _tmp: Long?
          if (_cursor.isNull(_cursorIndexOfLastCheckStateUpdateDate)) {
            _tmp = null
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfLastCheckStateUpdateDate)
          }
          // As with lists, a NULL or unconvertible lastCheckStateUpdateDate throws and ends the
          // whole load, and nothing is returned to the caller.
          val _tmpConvertedDate: Date? = __shoppingListTypeConverters.getDateFromTimestamp(_tmp)
          if (_tmpConvertedDate == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpLastCheckStateUpdateDate = _tmpConvertedDate
          }
          val _tmpIsChecked: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsChecked)
          _tmpIsChecked = _tmp_1 != 0
          _item_1 = DbShoppingListItem(_tmpId, _tmpShoppingListId, _tmpTitle, _tmpSubtitle,
              _tmpProductNumber, _tmpProductImageUrl, _tmpQuantity, _tmpLastCheckStateUpdateDate,
              _tmpIsChecked)
          // Adds to the same ArrayList object that the caller's map holds, so the caller sees the
          // items without any copying back.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * An empty list means nothing has to be supplied from outside; ShoppingListTypeConverters is
     * created directly in this class.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
