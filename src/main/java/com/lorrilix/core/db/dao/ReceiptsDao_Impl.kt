/*
 * Implements ReceiptsDao on Room's runtime classes for the receipts table. Writes bind each
 * ReceiptEntity into a reusable INSERT OR REPLACE statement. On the way in, the date is turned
 * into epoch milliseconds through RoomTypeConverters and the receipt state into its enum name;
 * reads walk a cursor and reverse both conversions. Each suspend method hands a Callable to
 * CoroutinesRoom.execute. Writes commit only once setTransactionSuccessful is reached, while
 * receiptsCount wraps the count query in a Flow that queries again whenever the receipts table
 * changes.
 */
package com.lorrilix.core.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.lorrilix.core.db.converter.RoomTypeConverters
import com.lorrilix.core.db.model.ReceiptEntity
import com.lorrilix.core.networking.payment.response.ReceiptsResponse.ReceiptResponse.ReceiptState
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ReceiptsDao_Impl(
  private val __db: RoomDatabase
) : ReceiptsDao {
  /**
   * Supplies the Date to epoch-millisecond conversion for both the insert binding and loadAll.
   */
  private val __roomTypeConverters: RoomTypeConverters = RoomTypeConverters()

  /**
   * Holds the INSERT OR REPLACE statement and binding logic shared by both insert overloads; it is
   * built in init because it needs __db.
   */
  private val __insertionAdapterOfReceiptEntity: EntityInsertionAdapter<ReceiptEntity>

  /**
   * Reusable DELETE statement; each acquire must be paired with a release so the compiled
   * statement can be handed out again.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfReceiptEntity = object : EntityInsertionAdapter<ReceiptEntity>(__db)
        {
      // The column order fixes the 1-based bind indexes below: transactionId 1, date 2, price 3,
      // addressLine 4, moneySaved 5, receiptState 6.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `receipts` (`transactionId`,`date`,`price`,`addressLine`,`moneySaved`,`receiptState`) VALUES (?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: ReceiptEntity) {
        statement.bindString(1, value.transactionId)
        // A null date binds as NULL here, but loadAll rejects a NULL date on reading, so one such
        // row makes the whole load fail.
        val _tmpDate: Long? = __roomTypeConverters.getTimestampFromDate(value.date)
        if (_tmpDate == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpDate)
        }
        // SQLite integers bind as long, so the Int price is widened; loadAll reads it back with
        // getInt.
        statement.bindLong(3, value.price.toLong())
        val _tmpAddressLine: String? = value.addressLine
        if (_tmpAddressLine == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpAddressLine)
        }
        val _tmpMoneySaved: Int? = value.moneySaved
        if (_tmpMoneySaved == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpMoneySaved.toLong())
        }
        // The state is stored as its enum name, for example ReceiptState.NotYetReady becomes the
        // text NotYetReady.
        val _tmp: String = __ReceiptState_enumToString(value.receiptState)
        statement.bindString(6, _tmp)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM receipts"
    }
  }

  /**
   * The true flag makes Room run this in a transaction context. The explicit begin and end commit
   * only if the insert returns normally; if it throws, endTransaction rolls the write back.
   */
  public override suspend fun insert(receipt: ReceiptEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfReceiptEntity.insert(receipt)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The whole list goes into one transaction, so one failing row rolls back the batch; an empty
   * list commits nothing.
   */
  public override suspend fun insert(receipts: List<ReceiptEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfReceiptEntity.insert(receipts)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement is acquired outside the transaction and released in the outer finally, so it
      // goes back for reuse even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun loadAll(): List<ReceiptEntity> {
    val _sql: String = "SELECT * FROM receipts ORDER BY date DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets cancellation of the calling coroutine abort the running query where a signal can be
    // created.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false: a plain read, not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<ReceiptEntity>> {
      public override fun call(): List<ReceiptEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTransactionId: Int = getColumnIndexOrThrow(_cursor,
              "transactionId")
          val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "date")
          val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
          val _cursorIndexOfAddressLine: Int = getColumnIndexOrThrow(_cursor,
              "addressLine")
          val _cursorIndexOfMoneySaved: Int = getColumnIndexOrThrow(_cursor,
              "moneySaved")
          val _cursorIndexOfReceiptState: Int = getColumnIndexOrThrow(_cursor,
              "receiptState")
          // Sized to the row count up front; rows arrive in ORDER BY date DESC order, so the
          // newest receipt comes first.
          val _result: MutableList<ReceiptEntity> = ArrayList<ReceiptEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ReceiptEntity
            val _tmpTransactionId: String
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId)
            val _tmpDate: Date?
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate)
            }
            // A NULL date column converts to a null Date, and the check below turns that into an
            // IllegalStateException that aborts the whole load, not just this row.
            val _tmp_1: Date? = __roomTypeConverters.getDateFromTimestamp(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
            } else {
              _tmpDate = _tmp_1
            }
            val _tmpPrice: Int
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
            val _tmpAddressLine: String?
            if (_cursor.isNull(_cursorIndexOfAddressLine)) {
              _tmpAddressLine = null
            } else {
              _tmpAddressLine = _cursor.getString(_cursorIndexOfAddressLine)
            }
            val _tmpMoneySaved: Int?
            if (_cursor.isNull(_cursorIndexOfMoneySaved)) {
              _tmpMoneySaved = null
            } else {
              _tmpMoneySaved = _cursor.getInt(_cursorIndexOfMoneySaved)
            }
            val _tmpReceiptState: ReceiptState
            val _tmp_2: String
            _tmp_2 = _cursor.getString(_cursorIndexOfReceiptState)
            // Any text other than the three known state names throws IllegalArgumentException and
            // ends the load.
            _tmpReceiptState = __ReceiptState_stringToEnum(_tmp_2)
            _item =
                ReceiptEntity(_tmpTransactionId,_tmpDate,_tmpPrice,_tmpAddressLine,_tmpMoneySaved,_tmpReceiptState)
            _result.add(_item)
          }
          return _result
        } finally {
          // Runs on success and on failure, so the cursor is always closed and the pooled query
          // returned.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun countReceipts(): Int {
    val _sql: String = "SELECT COUNT(*) FROM receipts"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) yields a single row, so the 0 fallback only covers a cursor that unexpectedly
          // has none.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override fun receiptsCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM receipts"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The table array names what Room watches; each change to receipts reruns call and emits the
    // new count.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("receipts"), object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          // Unlike countReceipts, only the cursor is closed after each run.
          _cursor.close()
        }
      }

      // The query is reused on every emission, so it is only released once the callable is collected
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Every ReceiptState constant needs a branch; if one is missing, the method has no return on
   * that path and will not compile.
   */
  private fun __ReceiptState_enumToString(`value`: ReceiptState): String {
    when(value) {
      ReceiptState.Ready -> return "Ready"
      ReceiptState.NotYetReady -> return "NotYetReady"
      ReceiptState.NoDigitalReceipt -> return "NoDigitalReceipt"
    }
  }

  /**
   * Inverse of __ReceiptState_enumToString; matching is exact and case-sensitive, so the text
   * ready would be rejected.
   */
  private fun __ReceiptState_stringToEnum(`value`: String): ReceiptState = when (value) {
    "Ready" -> ReceiptState.Ready
    "NotYetReady" -> ReceiptState.NotYetReady
    "NoDigitalReceipt" -> ReceiptState.NoDigitalReceipt
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + value)
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
