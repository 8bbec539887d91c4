/*
 * Room data access for sites and their beacon majors. Site and major rows are written through two
 * insertion adapters that replace conflicting rows, each single write in its own transaction.
 * insertSiteWithBeaconMajorsList runs the interface's own body in one transaction. loadAllSites
 * reads every site and, for each one, its majors within one transaction, while loadSiteById reads
 * a single site without its majors. Both readers build entities through __readSiteEntity, which
 * looks up column indexes by name on each call.
 */
package com.lorrilix.core.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.lorrilix.core.db.model.BeaconMajorEntity
import com.lorrilix.core.db.model.SiteEntity
import com.lorrilix.core.db.relation.SiteWithBeaconMajors
import java.util.concurrent.Callable

/**
 * Sites live in the `site` table and their beacon majors in `major`, keyed by site_id.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SiteDao_Impl(
  private val __db: RoomDatabase
) : SiteDao {
  /**
   * Binds all eleven columns. A site that conflicts with a stored row on a unique constraint
   * replaces that row.
   */
  private val __insertionAdapterOfSiteEntity: EntityInsertionAdapter<SiteEntity>

  /**
   * Writes major rows keyed to a site_id; conflicting rows are replaced.
   */
  private val __insertionAdapterOfBeaconMajorEntity: EntityInsertionAdapter<BeaconMajorEntity>

  init {
    this.__insertionAdapterOfSiteEntity = object : EntityInsertionAdapter<SiteEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `site` (`site_id`,`name`,`city`,`street`,`country`,`navigation_enabled`,`self_checkout_enabled`,`cart_limit_active`,`cart_limit`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: SiteEntity) {
        // Placeholders follow the column list: 1 site_id and 2 name are required strings.
        // Positions 3 to 11 bind NULL when their property is null, except position 7.
        statement.bindString(1, value.siteId)
        statement.bindString(2, value.name)
        val _tmpCity: String? = value.city
        if (_tmpCity == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpCity)
        }
        val _tmpStreet: String? = value.street
        if (_tmpStreet == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpStreet)
        }
        val _tmpCountry: String? = value.country
        if (_tmpCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpCountry)
        }
        val _tmpNavigationEnabled: Boolean? = value.navigationEnabled
        if (_tmpNavigationEnabled == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, if (_tmpNavigationEnabled) 1L else 0L)
        }
        // selfCheckoutEnabled is the only non-nullable flag, so column 7 always holds 0 or 1.
        // __readSiteEntity therefore reads it without a null check.
        statement.bindLong(7, if (value.selfCheckoutEnabled) 1L else 0L)
        val _tmpCartLimitActive: Boolean? = value.cartLimitActive
        if (_tmpCartLimitActive == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, if (_tmpCartLimitActive) 1L else 0L)
        }
        val _tmpCartLimit: Int? = value.cartLimit
        if (_tmpCartLimit == null) {
          statement.bindNull(9)
        } else {
          // SQLite integers are 64-bit, so the Int widens to Long without loss; a limit of 20 is
          // stored as 20L.
          statement.bindLong(9, _tmpCartLimit.toLong())
        }
        val _tmpLatitude: Double? = value.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(10)
        } else {
          // Coordinates are bound as REAL. A null latitude or longitude stays NULL independently
          // of the other.
          statement.bindDouble(10, _tmpLatitude)
        }
        val _tmpLongitude: Double? = value.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpLongitude)
        }
      }
    }
    this.__insertionAdapterOfBeaconMajorEntity = object : EntityInsertionAdapter<BeaconMajorEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `major` (`id`,`site_id`) VALUES (?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: BeaconMajorEntity) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.siteId)
      }
    }
  }

  /**
   * One insert in its own transaction. An exception rolls it back before it reaches the caller.
   */
  public override suspend fun insertSite(site: SiteEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfSiteEntity.insert(site)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertBeaconMajors(beaconMajors: List<BeaconMajorEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // All majors of the list commit together or not at all, and an empty list writes nothing.
        __insertionAdapterOfBeaconMajorEntity.insert(beaconMajors)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The interface's body runs inside one database transaction.
   */
  public override suspend fun insertSiteWithBeaconMajorsList(siteWithBeaconMajorsList: List<SiteWithBeaconMajors>): Unit =
      __db.withTransaction {
    // Inserts made from the interface's default body share this transaction, so a failure rolls
    // back every row written from it.
    super@SiteDao_Impl.insertSiteWithBeaconMajorsList(siteWithBeaconMajorsList)
  }

  public override suspend fun loadAllSites(): List<SiteWithBeaconMajors> {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns.
    val _sql: String = "SELECT * FROM site"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // true runs the callable as a transaction, so the per-site queries for majors see the same
    // data as the site query.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, object : Callable<List<SiteWithBeaconMajors>> {
      public override fun call(): List<SiteWithBeaconMajors> {
        // The sites and their majors are read in one transaction, so both reads see the same data.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, false, null)
          try {
            // An empty site table gives an empty list.
            val _result: MutableList<SiteWithBeaconMajors> = ArrayList<SiteWithBeaconMajors>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _site: SiteEntity = __readSiteEntity(_cursor)
              // Runs one query per site for its majors: 3 sites mean 1 + 3 = 4 queries.
              _result.add(SiteWithBeaconMajors(_site, __loadBeaconMajors(_site.siteId)))
            }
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

  public override suspend fun loadSiteById(siteId: String): SiteEntity? {
    val _sql: String = "SELECT * FROM site WHERE site_id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, siteId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false runs the callable without a transaction, since only one query is made.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<SiteEntity?> {
      public override fun call(): SiteEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Only the first row is read, and an unknown siteId yields null. Majors are not loaded
          // here.
          return if (_cursor.moveToFirst()) __readSiteEntity(_cursor) else null
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Called inside the transaction of loadAllSites. A site with no majors gets an empty list.
   */
  private fun __loadBeaconMajors(siteId: String): List<BeaconMajorEntity> {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM major WHERE site_id = ?", 1)
    _statement.bindString(1, siteId)
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfSiteId: Int = getColumnIndexOrThrow(_cursor, "site_id")
      val _result: MutableList<BeaconMajorEntity> = ArrayList<BeaconMajorEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        _result.add(BeaconMajorEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfSiteId)))
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks columns up by name on each call, so it works for any SELECT * on site whatever the
   * column order. A missing column throws from getColumnIndexOrThrow. It reads the cursor's
   * current row and never moves it.
   */
  private fun __readSiteEntity(_cursor: Cursor): SiteEntity {
    val _cursorIndexOfSiteId: Int = getColumnIndexOrThrow(_cursor, "site_id")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfCity: Int = getColumnIndexOrThrow(_cursor, "city")
    val _cursorIndexOfStreet: Int = getColumnIndexOrThrow(_cursor, "street")
    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
    val _cursorIndexOfNavigationEnabled: Int = getColumnIndexOrThrow(_cursor, "navigation_enabled")
    val _cursorIndexOfSelfCheckoutEnabled: Int = getColumnIndexOrThrow(_cursor, "self_checkout_enabled")
    val _cursorIndexOfCartLimitActive: Int = getColumnIndexOrThrow(_cursor, "cart_limit_active")
    val _cursorIndexOfCartLimit: Int = getColumnIndexOrThrow(_cursor, "cart_limit")
    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
    return SiteEntity(
        _cursor.getString(_cursorIndexOfSiteId),
        _cursor.getString(_cursorIndexOfName),
        if (_cursor.isNull(_cursorIndexOfCity)) null else _cursor.getString(_cursorIndexOfCity),
        if (_cursor.isNull(_cursorIndexOfStreet)) null else _cursor.getString(_cursorIndexOfStreet),
        if (_cursor.isNull(_cursorIndexOfCountry)) null else _cursor.getString(_cursorIndexOfCountry),
        if (_cursor.isNull(_cursorIndexOfNavigationEnabled)) null else _cursor.getInt(_cursorIndexOfNavigationEnabled) != 0,
        _cursor.getInt(_cursorIndexOfSelfCheckoutEnabled) != 0,
        if (_cursor.isNull(_cursorIndexOfCartLimitActive)) null else _cursor.getInt(_cursorIndexOfCartLimitActive) != 0,
        if (_cursor.isNull(_cursorIndexOfCartLimit)) null else _cursor.getInt(_cursorIndexOfCartLimit),
        if (_cursor.isNull(_cursorIndexOfLatitude)) null else _cursor.getDouble(_cursorIndexOfLatitude),
        if (_cursor.isNull(_cursorIndexOfLongitude)) null else _cursor.getDouble(_cursorIndexOfLongitude),
    )
  }

  /**
   * No converters are needed because every column maps to String, Boolean, Int or Double.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
