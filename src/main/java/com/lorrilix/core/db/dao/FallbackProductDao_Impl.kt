/*
 * Room data access for fallback products and their EANs. Two insertion adapters and one shared
 * delete statement are built once in init and reused by the write methods, and each write runs in
 * its own transaction. insertFallbackProductWithEans wraps the interface's own body in a single
 * transaction, so every write made from it commits or rolls back together.
 * loadFallbackProductsByEan finds the products that carry one EAN. It then loads each product's
 * full EAN list inside the same transaction.
 */
package com.lorrilix.core.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.lorrilix.core.db.model.EanEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.db.relation.FallbackProductWithEans
import java.util.concurrent.Callable

/**
 * Fallback products live in the `fallback_product` table and their EANs in `ean`, keyed by
 * fallback_product_id.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FallbackProductDao_Impl(
  private val __db: RoomDatabase
) : FallbackProductDao {
  /**
   * Binds a FallbackProductEntity into the seven placeholders. An entity that conflicts with a
   * stored row on a unique constraint replaces that row instead of failing.
   */
  private val __insertionAdapterOfFallbackProductEntity: EntityInsertionAdapter<FallbackProductEntity>

  /**
   * Writes EAN rows tied to a fallback_product_id. Conflicting rows are replaced the same way.
   */
  private val __insertionAdapterOfEanEntity: EntityInsertionAdapter<EanEntity>

  /**
   * Compiled once and handed out through acquire and release in deleteAllFallbackProducts.
   */
  private val __preparedStmtOfDeleteAllFallbackProducts: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfFallbackProductEntity = object :
        EntityInsertionAdapter<FallbackProductEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `fallback_product` (`fallback_product_id`,`name`,`product_number`,`unit`,`age_restriction`,`image_url`,`theft_protection_device_string`) VALUES (?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: FallbackProductEntity) {
        // Indexes follow the column list in createQuery: 1 id, 2 name, 3 product number, then four
        // nullable columns. Each of those is bound as NULL when its property is null.
        statement.bindString(1, value.fallbackProductId)
        statement.bindString(2, value.name)
        statement.bindString(3, value.productNumber)
        val _tmpUnit: String? = value.unit
        if (_tmpUnit == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpUnit)
        }
        val _tmpAgeRestriction: Boolean? = value.ageRestriction
        if (_tmpAgeRestriction == null) {
          statement.bindNull(5)
        } else {
          // Booleans are stored as 1 or 0, and a null ageRestriction stays NULL. The column
          // therefore keeps three states, which loadFallbackProductsByEan reads back.
          statement.bindLong(5, if (_tmpAgeRestriction) 1L else 0L)
        }
        val _tmpImageUrl: String? = value.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpImageUrl)
        }
        val _tmpTheftProtectionDeviceString: String? = value.theftProtectionDeviceString
        if (_tmpTheftProtectionDeviceString == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpTheftProtectionDeviceString)
        }
      }
    }
    this.__insertionAdapterOfEanEntity = object : EntityInsertionAdapter<EanEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ean` (`id`,`fallback_product_id`) VALUES (?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: EanEntity) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.fallbackProductId)
      }
    }
    this.__preparedStmtOfDeleteAllFallbackProducts = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM fallback_product"
    }
  }

  /**
   * The interface's body runs inside one database transaction.
   */
  public override suspend fun insertFallbackProductWithEans(fallbackProductsWithEans: List<FallbackProductWithEans>): Unit =
      __db.withTransaction {
    // Calls the interface's default implementation. Inserts made from it join the transaction
    // opened by withTransaction, so a failure part way through rolls back all of them.
    super@FallbackProductDao_Impl.insertFallbackProductWithEans(fallbackProductsWithEans)
  }

  public override suspend fun insertFallbackProduct(fallbackProduct: FallbackProductEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The insert is committed only after setTransactionSuccessful has run. An exception skips
      // that call, and endTransaction then rolls back.
      __db.beginTransaction()
      try {
        __insertionAdapterOfFallbackProductEntity.insert(fallbackProduct)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertEans(eans: List<EanEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // Inserts the list row by row inside one transaction, so either all EANs are stored or
        // none. An empty list writes nothing.
        __insertionAdapterOfEanEntity.insert(eans)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAllFallbackProducts(): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // The statement is released in the outer finally, so it goes back to the shared statement
      // even when the delete or the transaction throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFallbackProducts.acquire()
      try {
        __db.beginTransaction()
        try {
          // Removes every row of fallback_product; the returned row count is not used.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllFallbackProducts.release(_stmt)
      }
    }
  })

  public override suspend fun loadFallbackProductsByEan(ean: String): List<FallbackProductWithEans> {
    // The WHERE on ean.id keeps only products with an EAN row equal to the argument, so a product
    // without EANs never appears. Each matching EAN row yields one result row.
    val _sql: String = "SELECT fallback_product.* FROM fallback_product LEFT JOIN ean ON fallback_product.fallback_product_id = ean.fallback_product_id WHERE ean.id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, ean)
    // Lets cancellation of the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // The true flag runs the callable as a transaction on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, object : Callable<List<FallbackProductWithEans>> {
      public override fun call(): List<FallbackProductWithEans> {
        // The products and their EANs are read in one transaction, so both reads see the same data.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, false, null)
          try {
            val _cursorIndexOfFallbackProductId: Int = getColumnIndexOrThrow(_cursor, "fallback_product_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfProductNumber: Int = getColumnIndexOrThrow(_cursor, "product_number")
            val _cursorIndexOfUnit: Int = getColumnIndexOrThrow(_cursor, "unit")
            val _cursorIndexOfAgeRestriction: Int = getColumnIndexOrThrow(_cursor, "age_restriction")
            val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
            val _cursorIndexOfTheftProtectionDeviceString: Int = getColumnIndexOrThrow(_cursor, "theft_protection_device_string")
            // Capacity is the row count. An unknown EAN gives an empty list, not null.
            val _result: MutableList<FallbackProductWithEans> = ArrayList<FallbackProductWithEans>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _fallbackProduct = FallbackProductEntity(
                  _cursor.getString(_cursorIndexOfFallbackProductId),
                  _cursor.getString(_cursorIndexOfName),
                  _cursor.getString(_cursorIndexOfProductNumber),
                  if (_cursor.isNull(_cursorIndexOfUnit)) null else _cursor.getString(_cursorIndexOfUnit),
                  if (_cursor.isNull(_cursorIndexOfAgeRestriction)) null else _cursor.getInt(_cursorIndexOfAgeRestriction) != 0,
                  if (_cursor.isNull(_cursorIndexOfImageUrl)) null else _cursor.getString(_cursorIndexOfImageUrl),
                  if (_cursor.isNull(_cursorIndexOfTheftProtectionDeviceString)) null else _cursor.getString(_cursorIndexOfTheftProtectionDeviceString),
              )
              // Each product costs one more query for its EANs. A lookup that matches 2 products
              // runs 1 + 2 = 3 queries, all inside this transaction.
              _result.add(FallbackProductWithEans(_fallbackProduct, __loadEans(_fallbackProduct.fallbackProductId)))
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
            // The query object goes back to Room's pool only after its cursor is closed.
            _statement.release()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Runs on the thread of the calling transaction and sees the same data. A product with no EAN
   * rows gets an empty list.
   */
  private fun __loadEans(fallbackProductId: String): List<EanEntity> {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM ean WHERE fallback_product_id = ?", 1)
    _statement.bindString(1, fallbackProductId)
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfFallbackProductId: Int = getColumnIndexOrThrow(_cursor, "fallback_product_id")
      val _result: MutableList<EanEntity> = ArrayList<EanEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        _result.add(EanEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfFallbackProductId)))
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * No type converters are listed because every column maps to String, Boolean or their nullable
   * forms.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
