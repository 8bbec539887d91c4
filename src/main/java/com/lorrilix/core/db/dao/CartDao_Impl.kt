/*
 * Implements the CartDao contract over a Room database holding three tables: item_in_cart_product,
 * item_in_cart_coupon and cart_modifications. The constructor builds one write helper per
 * operation: an insert adapter, two upsert adapters and five shared DELETE statements, all tied to
 * the same RoomDatabase. Every suspend method wraps its work in a Callable passed to
 * CoroutinesRoom.execute, so the SQL runs on Room's executors rather than the caller's thread.
 * Writes bracket their statement with beginTransaction, setTransactionSuccessful and
 * endTransaction, so a throw rolls the change back. Reads take a pooled RoomSQLiteQuery, map each
 * cursor row to an entity and release both cursor and query in finally, with one
 * RoomTypeConverters instance shared by binding and reading.
 */
package com.lorrilix.core.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.lorrilix.core.db.converter.RoomTypeConverters
import com.lorrilix.core.db.model.CartItemCouponEntity
import com.lorrilix.core.db.model.CartItemProductEntity
import com.lorrilix.core.db.model.CartModificationEntity
import com.lorrilix.core.db.model.DiscountStickerEntity
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import java.util.Date
import java.util.concurrent.Callable

/**
 * The class keeps no mutable state of its own; every field is a val assigned once in init from the
 * constructor's db. That makes an instance reusable from many coroutines, with Room's pooled
 * statements and transactions doing the coordination.
 */
@Suppress("UNCHECKED_CAST")
public class CartDao_Impl(
  db: RoomDatabase,
) : CartDao {
  /**
   * The database that owns every adapter, shared statement and transaction here. The write methods
   * call beginTransaction and endTransaction on it directly rather than through a Room helper.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves every bind and every read. It turns the modification event into
   * a String column and Date values into Long columns, then turns them back when rows are loaded.
   */
  private val __roomTypeConverters: RoomTypeConverters = RoomTypeConverters()

  /**
   * Writes single cart_modifications rows. Only insertCartModification uses it, and always inside
   * its own transaction.
   */
  private val __insertionAdapterOfCartModificationEntity: EntityInsertionAdapter<CartModificationEntity>

  /**
   * A shared statement is compiled on first acquire and then reused. Each use must pair acquire
   * with release in finally, as the delete methods do, or the statement stays marked as in use.
   */
  private val __preparedStmtOfDeleteAllItemInCartCoupons: SharedSQLiteStatement

  /**
   * Works like the coupon statement above, but for the product table. It has no placeholders, so
   * nothing is bound before it runs.
   */
  private val __preparedStmtOfDeleteAllItemInCartProducts: SharedSQLiteStatement

  /**
   * Holds one placeholder, which deleteCartInItemCouponById binds to the coupon id before each
   * execution.
   */
  private val __preparedStmtOfDeleteCartInItemCouponById: SharedSQLiteStatement

  /**
   * Holds one placeholder, which deleteCartInItemProductById binds to the product id before each
   * execution.
   */
  private val __preparedStmtOfDeleteCartInItemProductById: SharedSQLiteStatement

  /**
   * Empties the modification log. Its only caller is clearCartModifications.
   */
  private val __preparedStmtOfClearCartModifications: SharedSQLiteStatement

  /**
   * Pairs an INSERT adapter with an UPDATE adapter for product rows, so upsertProductCartItems can
   * either add or overwrite each entity.
   */
  private val __upsertionAdapterOfCartItemProductEntity: EntityUpsertionAdapter<CartItemProductEntity>

  /**
   * Coupon counterpart of the product upsert adapter, keyed by coupon_id instead of product_id.
   */
  private val __upsertionAdapterOfCartItemCouponEntity: EntityUpsertionAdapter<CartItemCouponEntity>
  /**
   * __db must be assigned first, because every adapter and statement built below takes __db as its
   * constructor argument. The compiler rejects reading a val before it is initialised.
   */
  init {
    this.__db = db
    this.__insertionAdapterOfCartModificationEntity = object : EntityInsertionAdapter<CartModificationEntity>(__db) {
      // OR ABORT makes a constraint conflict abort this one statement and throw. The exception
      // then reaches insertCartModification, whose transaction is ended without success and so
      // rolls back.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `cart_modifications` (`timestamp`,`event`) VALUES (?,?)"

      // Binding positions follow the column list: 1 is timestamp, 2 is event. The event goes
      // through the converter first, and a null result binds SQL NULL instead of a string.
      protected override fun bind(statement: SupportSQLiteStatement, entity: CartModificationEntity) {
        statement.bindLong(1, entity.timestamp)
        val _tmp: String? = __roomTypeConverters.getStringFromInitPaymentRequestEvent(entity.event)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmp)
        }
      }
    }
    // This DELETE has no WHERE clause, so it removes every coupon row. The caller ignores the row
    // count that executeUpdateDelete returns, so an already empty table is not an error.
    this.__preparedStmtOfDeleteAllItemInCartCoupons = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM item_in_cart_coupon"
        return _query
      }
    }
    // Removes every product row in one statement. Coupons and modifications are not touched.
    this.__preparedStmtOfDeleteAllItemInCartProducts = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM item_in_cart_product"
        return _query
      }
    }
    // Deletes only the rows whose coupon_id equals the bound argument. An id with no match deletes
    // zero rows and raises nothing.
    this.__preparedStmtOfDeleteCartInItemCouponById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM item_in_cart_coupon WHERE coupon_id = ?"
        return _query
      }
    }
    // Deletes only the rows whose product_id equals the bound argument. An id with no match
    // deletes zero rows and raises nothing.
    this.__preparedStmtOfDeleteCartInItemProductById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM item_in_cart_product WHERE product_id = ?"
        return _query
      }
    }
    // Removes every logged modification. Its only caller is clearCartModifications.
    this.__preparedStmtOfClearCartModifications = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM cart_modifications"
        return _query
      }
    }
    // Room's EntityUpsertionAdapter first runs the INSERT for each entity. When that fails with a
    // unique or primary-key conflict, it runs the UPDATE for the same entity instead, so an
    // existing product_id is overwritten rather than duplicated.
    this.__upsertionAdapterOfCartItemProductEntity = EntityUpsertionAdapter<CartItemProductEntity>(
        object : EntityInsertionAdapter<CartItemProductEntity>(__db) {
            // The plain INSERT has no conflict clause, so a duplicate product_id throws a
            // constraint exception. The upsertion adapter relies on that exception to switch to
            // the UPDATE. The 26 placeholders map one to one onto the 26 listed columns.
            protected override fun createQuery(): String = "INSERT INTO `item_in_cart_product` (`product_id`,`last_reorder_timestamp`,`product_name`,`product_number`,`cart_source`,`quantity`,`max_quantity`,`can_manually_increase_quantity`,`is_cacheable`,`unit`,`is_age_restricted`,`theft_protection_device_string`,`external_information`,`scanned_code_value`,`scanned_code_type`,`icon_image_url`,`thumbnail_image_url`,`detail_image_url`,`price`,`base_price`,`offer`,`description`,`price_description`,`discount_sticker_name`,`discount_sticker_identifier`,`discount_sticker_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Each bind index equals the column's position in the INSERT list. Non-null fields are
            // bound directly; each nullable field binds SQL NULL when it is null. Adding a column
            // therefore means changing the SQL string and these indices together.
            protected override fun bind(statement: SupportSQLiteStatement, entity: CartItemProductEntity) {
                statement.bindString(1, entity.productId)
                statement.bindLong(2, entity.lastReorderTimeStamp)
                statement.bindString(3, entity.productName)
                statement.bindString(4, entity.productNumber)
                statement.bindString(5, entity.source)
                // Quantity and max quantity are Int fields stored through bindLong.
                // loadItemInCartProducts reads them back with getInt, so they round-trip
                // unchanged.
                statement.bindLong(6, entity.quantity.toLong())
                statement.bindLong(7, entity.maxQuantity.toLong())
                // Booleans are stored as 1 or 0. For example, canManuallyIncreaseQuantity = true
                // binds 1 at position 8, and a later read turns any nonzero value back into true.
                val _tmp: Int = if (entity.canManuallyIncreaseQuantity) 1 else 0
                statement.bindLong(8, _tmp.toLong())
                val _tmp_1: Int = if (entity.isCacheable) 1 else 0
                statement.bindLong(9, _tmp_1.toLong())
                val _tmpUnit: String? = entity.unit
                if (_tmpUnit == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpUnit)
                }
                val _tmp_2: Int = if (entity.isAgeRestricted) 1 else 0
                statement.bindLong(11, _tmp_2.toLong())
                val _tmpTheftProtectionDeviceString: String? = entity.theftProtectionDeviceString
                if (_tmpTheftProtectionDeviceString == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpTheftProtectionDeviceString)
                }
                val _tmpExternalInformation: String? = entity.externalInformation
                if (_tmpExternalInformation == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, _tmpExternalInformation)
                }
                val _tmpScannedCodeValue: String? = entity.scannedCodeValue
                if (_tmpScannedCodeValue == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmpScannedCodeValue)
                }
                val _tmpScannedCodeType: String? = entity.scannedCodeType
                if (_tmpScannedCodeType == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, _tmpScannedCodeType)
                }
                val _tmpIconImageUrl: String? = entity.iconImageUrl
                if (_tmpIconImageUrl == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, _tmpIconImageUrl)
                }
                val _tmpThumbnailImageUrl: String? = entity.thumbnailImageUrl
                if (_tmpThumbnailImageUrl == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, _tmpThumbnailImageUrl)
                }
                val _tmpDetailImageUrl: String? = entity.detailImageUrl
                if (_tmpDetailImageUrl == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmpDetailImageUrl)
                }
                // Price and base price keep the difference between missing and zero. A null price
                // binds NULL, while 0.0 is stored as a real zero.
                val _tmpPrice: Double? = entity.price
                if (_tmpPrice == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindDouble(19, _tmpPrice)
                }
                val _tmpBasePrice: Double? = entity.basePrice
                if (_tmpBasePrice == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindDouble(20, _tmpBasePrice)
                }
                // The offer flag is non-null and is always stored as 1 or 0, unlike the nullable
                // price columns around it.
                val _tmp_3: Int = if (entity.offer) 1 else 0
                statement.bindLong(21, _tmp_3.toLong())
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, _tmpDescription)
                }
                val _tmpPriceDescription: String? = entity.priceDescription
                if (_tmpPriceDescription == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindString(23, _tmpPriceDescription)
                }
                // The embedded sticker is flattened into three columns. Either all three get its
                // name, identifier and type, or all three get NULL, which is the all-NULL case the
                // product loader maps back to a null sticker.
                val _tmpDiscountSticker: DiscountStickerEntity? = entity.discountSticker
                if (_tmpDiscountSticker != null) {
                    statement.bindString(24, _tmpDiscountSticker.name)
                    statement.bindString(25, _tmpDiscountSticker.identifier)
                    statement.bindString(26, _tmpDiscountSticker.type)
                } else {
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                }
            }
        },
        object : EntityDeletionOrUpdateAdapter<CartItemProductEntity>(__db) {
            // The UPDATE sets all 26 columns, then matches the row through a 27th placeholder in
            // WHERE product_id. Because the SET value and the WHERE value are the same product id,
            // the row's key never changes.
            protected override fun createQuery(): String = "UPDATE `item_in_cart_product` SET `product_id` = ?,`last_reorder_timestamp` = ?,`product_name` = ?,`product_number` = ?,`cart_source` = ?,`quantity` = ?,`max_quantity` = ?,`can_manually_increase_quantity` = ?,`is_cacheable` = ?,`unit` = ?,`is_age_restricted` = ?,`theft_protection_device_string` = ?,`external_information` = ?,`scanned_code_value` = ?,`scanned_code_type` = ?,`icon_image_url` = ?,`thumbnail_image_url` = ?,`detail_image_url` = ?,`price` = ?,`base_price` = ?,`offer` = ?,`description` = ?,`price_description` = ?,`discount_sticker_name` = ?,`discount_sticker_identifier` = ?,`discount_sticker_type` = ? WHERE `product_id` = ?"

            // Positions 1 to 26 are bound exactly as in the INSERT adapter, so a product stored by
            // either path ends up with identical column values. Any change to one bind method has
            // to be mirrored in the other.
            protected override fun bind(statement: SupportSQLiteStatement, entity: CartItemProductEntity) {
                statement.bindString(1, entity.productId)
                statement.bindLong(2, entity.lastReorderTimeStamp)
                statement.bindString(3, entity.productName)
                statement.bindString(4, entity.productNumber)
                statement.bindString(5, entity.source)
                statement.bindLong(6, entity.quantity.toLong())
                statement.bindLong(7, entity.maxQuantity.toLong())
                val _tmp: Int = if (entity.canManuallyIncreaseQuantity) 1 else 0
                statement.bindLong(8, _tmp.toLong())
                val _tmp_1: Int = if (entity.isCacheable) 1 else 0
                statement.bindLong(9, _tmp_1.toLong())
                val _tmpUnit: String? = entity.unit
                if (_tmpUnit == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpUnit)
                }
                val _tmp_2: Int = if (entity.isAgeRestricted) 1 else 0
                statement.bindLong(11, _tmp_2.toLong())
                val _tmpTheftProtectionDeviceString: String? = entity.theftProtectionDeviceString
                if (_tmpTheftProtectionDeviceString == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpTheftProtectionDeviceString)
                }
                val _tmpExternalInformation: String? = entity.externalInformation
                if (_tmpExternalInformation == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, _tmpExternalInformation)
                }
                val _tmpScannedCodeValue: String? = entity.scannedCodeValue
                if (_tmpScannedCodeValue == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmpScannedCodeValue)
                }
                val _tmpScannedCodeType: String? = entity.scannedCodeType
                if (_tmpScannedCodeType == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, _tmpScannedCodeType)
                }
                val _tmpIconImageUrl: String? = entity.iconImageUrl
                if (_tmpIconImageUrl == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, _tmpIconImageUrl)
                }
                val _tmpThumbnailImageUrl: String? = entity.thumbnailImageUrl
                if (_tmpThumbnailImageUrl == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, _tmpThumbnailImageUrl)
                }
                val _tmpDetailImageUrl: String? = entity.detailImageUrl
                if (_tmpDetailImageUrl == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmpDetailImageUrl)
                }
                val _tmpPrice: Double? = entity.price
                if (_tmpPrice == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindDouble(19, _tmpPrice)
                }
                val _tmpBasePrice: Double? = entity.basePrice
                if (_tmpBasePrice == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindDouble(20, _tmpBasePrice)
                }
                val _tmp_3: Int = if (entity.offer) 1 else 0
                statement.bindLong(21, _tmp_3.toLong())
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, _tmpDescription)
                }
                val _tmpPriceDescription: String? = entity.priceDescription
                if (_tmpPriceDescription == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindString(23, _tmpPriceDescription)
                }
                val _tmpDiscountSticker: DiscountStickerEntity? = entity.discountSticker
                if (_tmpDiscountSticker != null) {
                    statement.bindString(24, _tmpDiscountSticker.name)
                    statement.bindString(25, _tmpDiscountSticker.identifier)
                    statement.bindString(26, _tmpDiscountSticker.type)
                } else {
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                }
                // The 27th argument picks the row to update. For an entity with productId "p1"
                // only the row keyed "p1" changes; if no such row exists, nothing is updated.
                statement.bindString(27, entity.productId)
            }
        },
    )
    // Coupon upsert, working the same way as the product upsert. A conflicting INSERT on coupon_id
    // falls back to the UPDATE below.
    this.__upsertionAdapterOfCartItemCouponEntity = EntityUpsertionAdapter<CartItemCouponEntity>(
        object : EntityInsertionAdapter<CartItemCouponEntity>(__db) {
            // The 18 placeholders map in order onto the 18 listed columns. The absent conflict
            // clause makes a duplicate coupon_id throw, which is the trigger for the upsert's
            // fallback.
            protected override fun createQuery(): String = "INSERT INTO `item_in_cart_coupon` (`coupon_id`,`type`,`last_reorder_timestamp`,`name`,`source`,`subtitle`,`thumbnail`,`valid_from`,`valid_until`,`details_conditions`,`details_title`,`details_description`,`details_fingerprint_title`,`details_fingerprint_description`,`details_required_loyalty_points`,`details_image_icon`,`details_image_detail`,`details_image_thumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // couponId, lastReorderTimeStamp, name and source are non-null and bound directly.
            // Every other field is checked and bound as NULL when it is missing.
            protected override fun bind(statement: SupportSQLiteStatement, entity: CartItemCouponEntity) {
                statement.bindString(1, entity.couponId)
                val _tmpType: String? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpType)
                }
                statement.bindLong(3, entity.lastReorderTimeStamp)
                statement.bindString(4, entity.name)
                statement.bindString(5, entity.source)
                val _tmpSubtitle: String? = entity.subtitle
                if (_tmpSubtitle == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpSubtitle)
                }
                val _tmpThumbnail: String? = entity.thumbnail
                if (_tmpThumbnail == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpThumbnail)
                }
                // Dates pass through the shared converter to a Long. When the converter yields
                // null, the column is bound to NULL, so an unset validity bound stays empty rather
                // than becoming a number.
                val _tmpValidFrom: Date? = entity.validFrom
                val _tmp: Long? = __roomTypeConverters.getTimestampFromDate(_tmpValidFrom)
                if (_tmp == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmp)
                }
                // validUntil follows the same conversion as validFrom, into column 9.
                val _tmpValidUntil: Date? = entity.validUntil
                val _tmp_1: Long? = __roomTypeConverters.getTimestampFromDate(_tmpValidUntil)
                if (_tmp_1 == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmp_1)
                }
                val _tmpDetailsConditions: String? = entity.detailsConditions
                if (_tmpDetailsConditions == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpDetailsConditions)
                }
                val _tmpDetailsTitle: String? = entity.detailsTitle
                if (_tmpDetailsTitle == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, _tmpDetailsTitle)
                }
                val _tmpDetailsDescription: String? = entity.detailsDescription
                if (_tmpDetailsDescription == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpDetailsDescription)
                }
                val _tmpDetailsFingerprintTitle: String? = entity.detailsFingerprintTitle
                if (_tmpDetailsFingerprintTitle == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, _tmpDetailsFingerprintTitle)
                }
                val _tmpDetailsFingerprintDescription: String? = entity.detailsFingerprintDescription
                if (_tmpDetailsFingerprintDescription == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmpDetailsFingerprintDescription)
                }
                // Loyalty points are an optional Int widened to Long for binding. A null value
                // stays NULL, so "no requirement" is kept distinct from zero points.
                val _tmpDetailsRequiredLoyaltyPoints: Int? = entity.detailsRequiredLoyaltyPoints
                if (_tmpDetailsRequiredLoyaltyPoints == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindLong(15, _tmpDetailsRequiredLoyaltyPoints.toLong())
                }
                val _tmpDetailsImageIcon: String? = entity.detailsImageIcon
                if (_tmpDetailsImageIcon == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, _tmpDetailsImageIcon)
                }
                val _tmpDetailsImageDetail: String? = entity.detailsImageDetail
                if (_tmpDetailsImageDetail == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, _tmpDetailsImageDetail)
                }
                val _tmpDetailsImageThumbnail: String? = entity.detailsImageThumbnail
                if (_tmpDetailsImageThumbnail == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmpDetailsImageThumbnail)
                }
            }
        },
        object : EntityDeletionOrUpdateAdapter<CartItemCouponEntity>(__db) {
            // The UPDATE sets all 18 columns and matches the row through a 19th placeholder on
            // coupon_id. It writes coupon_id back to its own value.
            protected override fun createQuery(): String = "UPDATE `item_in_cart_coupon` SET `coupon_id` = ?,`type` = ?,`last_reorder_timestamp` = ?,`name` = ?,`source` = ?,`subtitle` = ?,`thumbnail` = ?,`valid_from` = ?,`valid_until` = ?,`details_conditions` = ?,`details_title` = ?,`details_description` = ?,`details_fingerprint_title` = ?,`details_fingerprint_description` = ?,`details_required_loyalty_points` = ?,`details_image_icon` = ?,`details_image_detail` = ?,`details_image_thumbnail` = ? WHERE `coupon_id` = ?"

            // Positions 1 to 18 repeat the INSERT binding, so inserted and updated coupons store
            // the same values. A change here must be made in both bind methods.
            protected override fun bind(statement: SupportSQLiteStatement, entity: CartItemCouponEntity) {
                statement.bindString(1, entity.couponId)
                val _tmpType: String? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpType)
                }
                statement.bindLong(3, entity.lastReorderTimeStamp)
                statement.bindString(4, entity.name)
                statement.bindString(5, entity.source)
                val _tmpSubtitle: String? = entity.subtitle
                if (_tmpSubtitle == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpSubtitle)
                }
                val _tmpThumbnail: String? = entity.thumbnail
                if (_tmpThumbnail == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpThumbnail)
                }
                val _tmpValidFrom: Date? = entity.validFrom
                val _tmp: Long? = __roomTypeConverters.getTimestampFromDate(_tmpValidFrom)
                if (_tmp == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmp)
                }
                val _tmpValidUntil: Date? = entity.validUntil
                val _tmp_1: Long? = __roomTypeConverters.getTimestampFromDate(_tmpValidUntil)
                if (_tmp_1 == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmp_1)
                }
                val _tmpDetailsConditions: String? = entity.detailsConditions
                if (_tmpDetailsConditions == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpDetailsConditions)
                }
                val _tmpDetailsTitle: String? = entity.detailsTitle
                if (_tmpDetailsTitle == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, _tmpDetailsTitle)
                }
                val _tmpDetailsDescription: String? = entity.detailsDescription
                if (_tmpDetailsDescription == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpDetailsDescription)
                }
                val _tmpDetailsFingerprintTitle: String? = entity.detailsFingerprintTitle
                if (_tmpDetailsFingerprintTitle == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, _tmpDetailsFingerprintTitle)
                }
                val _tmpDetailsFingerprintDescription: String? = entity.detailsFingerprintDescription
                if (_tmpDetailsFingerprintDescription == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmpDetailsFingerprintDescription)
                }
                val _tmpDetailsRequiredLoyaltyPoints: Int? = entity.detailsRequiredLoyaltyPoints
                if (_tmpDetailsRequiredLoyaltyPoints == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindLong(15, _tmpDetailsRequiredLoyaltyPoints.toLong())
                }
                val _tmpDetailsImageIcon: String? = entity.detailsImageIcon
                if (_tmpDetailsImageIcon == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, _tmpDetailsImageIcon)
                }
                val _tmpDetailsImageDetail: String? = entity.detailsImageDetail
                if (_tmpDetailsImageDetail == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, _tmpDetailsImageDetail)
                }
                val _tmpDetailsImageThumbnail: String? = entity.detailsImageThumbnail
                if (_tmpDetailsImageThumbnail == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmpDetailsImageThumbnail)
                }
                // The final argument is the WHERE key. Only the row with this coupon id is
                // overwritten; if none matches, the update changes zero rows.
                statement.bindString(19, entity.couponId)
            }
        },
    )
  }

  /**
   * Appends one entry to the modification log. If the insert throws, setTransactionSuccessful is
   * skipped, endTransaction rolls back, and the exception propagates to the suspending caller.
   */
  public override suspend fun insertCartModification(cartModificationEntity: CartModificationEntity) {
    // Passing true tells CoroutinesRoom.execute that the callable writes inside a transaction, so
    // Room runs it on its transaction dispatcher rather than its query dispatcher.
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __insertionAdapterOfCartModificationEntity.insert(cartModificationEntity)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Clears all coupon cart rows in a single transaction. The acquired shared statement is always
   * handed back, even when the delete throws.
   */
  public override suspend fun deleteAllItemInCartCoupons() {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // acquire returns the cached compiled statement, or a fresh one when the cached one is in
        // use. The outer finally below is what returns it.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllItemInCartCoupons.acquire()
        try {
          // The transaction is opened inside the outer try, so release still runs if
          // beginTransaction or the delete throws.
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          // Returning the statement lets the next call reuse the compiled SQL. Skipping this would
          // keep it marked as in use, and later acquires would have to compile new statements.
          __preparedStmtOfDeleteAllItemInCartCoupons.release(_stmt)
        }
      }
    })
  }

  /**
   * Clears all product cart rows, following the same acquire, transaction and release order as the
   * coupon version.
   */
  public override suspend fun deleteAllItemInCartProducts() {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllItemInCartProducts.acquire()
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfDeleteAllItemInCartProducts.release(_stmt)
        }
      }
    })
  }

  /**
   * Deletes one coupon entry by id. The id is bound to placeholder 1 before the transaction opens.
   * A call with an unknown id completes normally and deletes nothing.
   */
  public override suspend fun deleteCartInItemCouponById(couponId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteCartInItemCouponById.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, couponId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfDeleteCartInItemCouponById.release(_stmt)
        }
      }
    })
  }

  /**
   * Deletes one product entry by id, following the same binding and transaction steps as the
   * coupon delete.
   */
  public override suspend fun deleteCartInItemProductById(productId: String) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteCartInItemProductById.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, productId)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfDeleteCartInItemProductById.release(_stmt)
        }
      }
    })
  }

  /**
   * Empties the modification log through the shared statement, with the same release guarantee as
   * the other deletes.
   */
  public override suspend fun clearCartModifications() {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearCartModifications.acquire()
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfClearCartModifications.release(_stmt)
        }
      }
    })
  }

  /**
   * Upserts the whole list in one transaction. For example, with [A already stored, B new], A is
   * updated and B is inserted, and both commit together. If any item throws for a reason other
   * than a key conflict, all earlier items in the list are rolled back too. An empty list commits
   * no changes.
   */
  public override suspend fun upsertProductCartItems(items: List<CartItemProductEntity>) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __upsertionAdapterOfCartItemProductEntity.upsert(items)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Coupon version of the list upsert. It gives the same all-or-nothing result for the list and
   * the same insert-else-update choice for each item.
   */
  public override suspend fun upsertCouponCartItems(items: List<CartItemCouponEntity>) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __upsertionAdapterOfCartItemCouponEntity.upsert(items)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Returns every coupon row. The SELECT has no ORDER BY, so SQLite does not promise any
   * particular row order. An empty table yields an empty list.
   */
  public override suspend fun loadItemInCartCoupons(): List<CartItemCouponEntity> {
    val _sql: String = "SELECT * FROM item_in_cart_coupon"
    // A pooled query with zero bind arguments. It must be released once reading is done, which the
    // finally block below does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled, tying
    // the read to the caller's lifetime.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false marks this as a plain read with no transaction, so Room uses its query dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<CartItemCouponEntity>> {
      public override fun call(): List<CartItemCouponEntity> {
        // The false argument asks Room not to copy the cursor into memory first; rows are read
        // straight from the returned cursor.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Columns are found by name once, before the row loop. That keeps the mapping
          // independent of SELECT * column order, and a missing column throws
          // IllegalArgumentException before any row is read.
          val _cursorIndexOfCouponId: Int = getColumnIndexOrThrow(_cursor, "coupon_id")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfLastReorderTimeStamp: Int =
              getColumnIndexOrThrow(_cursor, "last_reorder_timestamp")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfSource: Int = getColumnIndexOrThrow(_cursor, "source")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfThumbnail: Int = getColumnIndexOrThrow(_cursor, "thumbnail")
          val _cursorIndexOfValidFrom: Int = getColumnIndexOrThrow(_cursor, "valid_from")
          val _cursorIndexOfValidUntil: Int = getColumnIndexOrThrow(_cursor, "valid_until")
          val _cursorIndexOfDetailsConditions: Int =
              getColumnIndexOrThrow(_cursor, "details_conditions")
          val _cursorIndexOfDetailsTitle: Int = getColumnIndexOrThrow(_cursor, "details_title")
          val _cursorIndexOfDetailsDescription: Int =
              getColumnIndexOrThrow(_cursor, "details_description")
          val _cursorIndexOfDetailsFingerprintTitle: Int =
              getColumnIndexOrThrow(_cursor, "details_fingerprint_title")
          val _cursorIndexOfDetailsFingerprintDescription: Int =
              getColumnIndexOrThrow(_cursor, "details_fingerprint_description")
          val _cursorIndexOfDetailsRequiredLoyaltyPoints: Int =
              getColumnIndexOrThrow(_cursor, "details_required_loyalty_points")
          val _cursorIndexOfDetailsImageIcon: Int =
              getColumnIndexOrThrow(_cursor, "details_image_icon")
          val _cursorIndexOfDetailsImageDetail: Int =
              getColumnIndexOrThrow(_cursor, "details_image_detail")
          val _cursorIndexOfDetailsImageThumbnail: Int =
              getColumnIndexOrThrow(_cursor, "details_image_thumbnail")
          // The cursor's row count sets the list's initial capacity, so filling it never has to
          // grow the backing array.
          val _result: MutableList<CartItemCouponEntity> = ArrayList<CartItemCouponEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: CartItemCouponEntity
            val _tmpCouponId: String
            // coupon_id, last_reorder_timestamp, name and source map to non-null fields and are
            // read without an isNull check.
            _tmpCouponId = _cursor.getString(_cursorIndexOfCouponId)
            val _tmpType: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType)
            }
            val _tmpLastReorderTimeStamp: Long
            _tmpLastReorderTimeStamp = _cursor.getLong(_cursorIndexOfLastReorderTimeStamp)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpSource: String
            _tmpSource = _cursor.getString(_cursorIndexOfSource)
            val _tmpSubtitle: String?
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _tmpSubtitle = null
            } else {
              _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle)
            }
            val _tmpThumbnail: String?
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail)
            }
            // The isNull check must come before getLong, because getLong on a NULL column gives 0.
            // Without the check, an unset valid_from would turn into a timestamp of zero instead
            // of null.
            val _tmpValidFrom: Long?
            if (_cursor.isNull(_cursorIndexOfValidFrom)) {
              _tmpValidFrom = null
            } else {
              _tmpValidFrom = _cursor.getLong(_cursorIndexOfValidFrom)
            }
            // The shared converter turns the stored Long back into a Date. It mirrors
            // getTimestampFromDate, which produced the value when the row was written.
            val _tmpValidFrom_1: Date? = __roomTypeConverters.getDateFromTimestamp(_tmpValidFrom)
            val _tmpValidUntil: Long?
            if (_cursor.isNull(_cursorIndexOfValidUntil)) {
              _tmpValidUntil = null
            } else {
              _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil)
            }
            val _tmpValidUntil_1: Date? = __roomTypeConverters.getDateFromTimestamp(_tmpValidUntil)
            val _tmpDetailsConditions: String?
            if (_cursor.isNull(_cursorIndexOfDetailsConditions)) {
              _tmpDetailsConditions = null
            } else {
              _tmpDetailsConditions = _cursor.getString(_cursorIndexOfDetailsConditions)
            }
            val _tmpDetailsTitle: String?
            if (_cursor.isNull(_cursorIndexOfDetailsTitle)) {
              _tmpDetailsTitle = null
            } else {
              _tmpDetailsTitle = _cursor.getString(_cursorIndexOfDetailsTitle)
            }
            val _tmpDetailsDescription: String?
            if (_cursor.isNull(_cursorIndexOfDetailsDescription)) {
              _tmpDetailsDescription = null
            } else {
              _tmpDetailsDescription = _cursor.getString(_cursorIndexOfDetailsDescription)
            }
            val _tmpDetailsFingerprintTitle: String?
            if (_cursor.isNull(_cursorIndexOfDetailsFingerprintTitle)) {
              _tmpDetailsFingerprintTitle = null
            } else {
              _tmpDetailsFingerprintTitle = _cursor.getString(_cursorIndexOfDetailsFingerprintTitle)
            }
            val _tmpDetailsFingerprintDescription: String?
            if (_cursor.isNull(_cursorIndexOfDetailsFingerprintDescription)) {
              _tmpDetailsFingerprintDescription = null
            } else {
              _tmpDetailsFingerprintDescription = _cursor.getString(_cursorIndexOfDetailsFingerprintDescription)
            }
            val _tmpDetailsRequiredLoyaltyPoints: Int?
            if (_cursor.isNull(_cursorIndexOfDetailsRequiredLoyaltyPoints)) {
              _tmpDetailsRequiredLoyaltyPoints = null
            } else {
              // Loyalty points come back with getInt only when the column is not NULL, so a
              // missing requirement stays null.
              _tmpDetailsRequiredLoyaltyPoints = _cursor.getInt(_cursorIndexOfDetailsRequiredLoyaltyPoints)
            }
            val _tmpDetailsImageIcon: String?
            if (_cursor.isNull(_cursorIndexOfDetailsImageIcon)) {
              _tmpDetailsImageIcon = null
            } else {
              _tmpDetailsImageIcon = _cursor.getString(_cursorIndexOfDetailsImageIcon)
            }
            val _tmpDetailsImageDetail: String?
            if (_cursor.isNull(_cursorIndexOfDetailsImageDetail)) {
              _tmpDetailsImageDetail = null
            } else {
              _tmpDetailsImageDetail = _cursor.getString(_cursorIndexOfDetailsImageDetail)
            }
            val _tmpDetailsImageThumbnail: String?
            if (_cursor.isNull(_cursorIndexOfDetailsImageThumbnail)) {
              _tmpDetailsImageThumbnail = null
            } else {
              _tmpDetailsImageThumbnail = _cursor.getString(_cursorIndexOfDetailsImageThumbnail)
            }
            // Arguments are positional and must follow the CartItemCouponEntity constructor's
            // parameter order. Because most of them are Strings, swapping two parameters would
            // compile and silently exchange values.
            _item =
                CartItemCouponEntity(_tmpCouponId,_tmpType,_tmpLastReorderTimeStamp,_tmpName,_tmpSource,_tmpSubtitle,_tmpThumbnail,_tmpValidFrom_1,_tmpValidUntil_1,_tmpDetailsConditions,_tmpDetailsTitle,_tmpDetailsDescription,_tmpDetailsFingerprintTitle,_tmpDetailsFingerprintDescription,_tmpDetailsRequiredLoyaltyPoints,_tmpDetailsImageIcon,_tmpDetailsImageDetail,_tmpDetailsImageThumbnail)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing the cursor and returning the query to the pool both happen whether the loop
          // finishes or throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns every product row with its flattened sticker rebuilt. There is no ORDER BY, so row
   * order is not guaranteed, and an empty table returns an empty list.
   */
  public override suspend fun loadItemInCartProducts(): List<CartItemProductEntity> {
    val _sql: String = "SELECT * FROM item_in_cart_product"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<CartItemProductEntity>> {
      public override fun call(): List<CartItemProductEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "product_id")
          val _cursorIndexOfLastReorderTimeStamp: Int =
              getColumnIndexOrThrow(_cursor, "last_reorder_timestamp")
          val _cursorIndexOfProductName: Int = getColumnIndexOrThrow(_cursor, "product_name")
          val _cursorIndexOfProductNumber: Int = getColumnIndexOrThrow(_cursor, "product_number")
          // The cart_source column holds the entity's source field; the names differ between the
          // table and the class.
          val _cursorIndexOfSource: Int = getColumnIndexOrThrow(_cursor, "cart_source")
          val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
          val _cursorIndexOfMaxQuantity: Int = getColumnIndexOrThrow(_cursor, "max_quantity")
          val _cursorIndexOfCanManuallyIncreaseQuantity: Int =
              getColumnIndexOrThrow(_cursor, "can_manually_increase_quantity")
          val _cursorIndexOfIsCacheable: Int = getColumnIndexOrThrow(_cursor, "is_cacheable")
          val _cursorIndexOfUnit: Int = getColumnIndexOrThrow(_cursor, "unit")
          val _cursorIndexOfIsAgeRestricted: Int = getColumnIndexOrThrow(_cursor,
              "is_age_restricted")
          val _cursorIndexOfTheftProtectionDeviceString: Int =
              getColumnIndexOrThrow(_cursor, "theft_protection_device_string")
          val _cursorIndexOfExternalInformation: Int =
              getColumnIndexOrThrow(_cursor, "external_information")
          val _cursorIndexOfScannedCodeValue: Int = getColumnIndexOrThrow(_cursor,
              "scanned_code_value")
          val _cursorIndexOfScannedCodeType: Int = getColumnIndexOrThrow(_cursor,
              "scanned_code_type")
          val _cursorIndexOfIconImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "icon_image_url")
          val _cursorIndexOfThumbnailImageUrl: Int =
              getColumnIndexOrThrow(_cursor, "thumbnail_image_url")
          val _cursorIndexOfDetailImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "detail_image_url")
          val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
          val _cursorIndexOfBasePrice: Int = getColumnIndexOrThrow(_cursor, "base_price")
          val _cursorIndexOfOffer: Int = getColumnIndexOrThrow(_cursor, "offer")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
              "description")
          val _cursorIndexOfPriceDescription: Int =
              getColumnIndexOrThrow(_cursor, "price_description")
          val _cursorIndexOfDiscountStickerName: Int =
              getColumnIndexOrThrow(_cursor, "discount_sticker_name")
          val _cursorIndexOfDiscountStickerIdentifier: Int =
              getColumnIndexOrThrow(_cursor, "discount_sticker_identifier")
          val _cursorIndexOfDiscountStickerType: Int =
              getColumnIndexOrThrow(_cursor, "discount_sticker_type")
          val _result: MutableList<CartItemProductEntity> = ArrayList<CartItemProductEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: CartItemProductEntity
            val _tmpProductId: String
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId)
            val _tmpLastReorderTimeStamp: Long
            _tmpLastReorderTimeStamp = _cursor.getLong(_cursorIndexOfLastReorderTimeStamp)
            val _tmpProductName: String
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName)
            val _tmpProductNumber: String
            _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber)
            val _tmpSource: String
            _tmpSource = _cursor.getString(_cursorIndexOfSource)
            val _tmpQuantity: Int
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
            val _tmpMaxQuantity: Int
            _tmpMaxQuantity = _cursor.getInt(_cursorIndexOfMaxQuantity)
            val _tmpCanManuallyIncreaseQuantity: Boolean
            val _tmp: Int
            // Reading reverses the 1/0 encoding: 0 becomes false and any other integer becomes
            // true. For example, a stored 1 yields canManuallyIncreaseQuantity = true.
            _tmp = _cursor.getInt(_cursorIndexOfCanManuallyIncreaseQuantity)
            _tmpCanManuallyIncreaseQuantity = _tmp != 0
            val _tmpIsCacheable: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCacheable)
            _tmpIsCacheable = _tmp_1 != 0
            val _tmpUnit: String?
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit)
            }
            val _tmpIsAgeRestricted: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAgeRestricted)
            _tmpIsAgeRestricted = _tmp_2 != 0
            val _tmpTheftProtectionDeviceString: String?
            if (_cursor.isNull(_cursorIndexOfTheftProtectionDeviceString)) {
              _tmpTheftProtectionDeviceString = null
            } else {
              _tmpTheftProtectionDeviceString = _cursor.getString(_cursorIndexOfTheftProtectionDeviceString)
            }
            val _tmpExternalInformation: String?
            if (_cursor.isNull(_cursorIndexOfExternalInformation)) {
              _tmpExternalInformation = null
            } else {
              _tmpExternalInformation = _cursor.getString(_cursorIndexOfExternalInformation)
            }
            val _tmpScannedCodeValue: String?
            if (_cursor.isNull(_cursorIndexOfScannedCodeValue)) {
              _tmpScannedCodeValue = null
            } else {
              _tmpScannedCodeValue = _cursor.getString(_cursorIndexOfScannedCodeValue)
            }
            val _tmpScannedCodeType: String?
            if (_cursor.isNull(_cursorIndexOfScannedCodeType)) {
              _tmpScannedCodeType = null
            } else {
              _tmpScannedCodeType = _cursor.getString(_cursorIndexOfScannedCodeType)
            }
            val _tmpIconImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfIconImageUrl)) {
              _tmpIconImageUrl = null
            } else {
              _tmpIconImageUrl = _cursor.getString(_cursorIndexOfIconImageUrl)
            }
            val _tmpThumbnailImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfThumbnailImageUrl)) {
              _tmpThumbnailImageUrl = null
            } else {
              _tmpThumbnailImageUrl = _cursor.getString(_cursorIndexOfThumbnailImageUrl)
            }
            val _tmpDetailImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfDetailImageUrl)) {
              _tmpDetailImageUrl = null
            } else {
              _tmpDetailImageUrl = _cursor.getString(_cursorIndexOfDetailImageUrl)
            }
            // As with the dates, isNull is checked first because getDouble on NULL would give 0.0.
            // That would make a missing price look like a free item.
            val _tmpPrice: Double?
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
            }
            val _tmpBasePrice: Double?
            if (_cursor.isNull(_cursorIndexOfBasePrice)) {
              _tmpBasePrice = null
            } else {
              _tmpBasePrice = _cursor.getDouble(_cursorIndexOfBasePrice)
            }
            val _tmpOffer: Boolean
            val _tmp_3: Int
            // The offer flag is read as 0 or nonzero with no NULL check, matching the non-null
            // Boolean the insert always binds.
            _tmp_3 = _cursor.getInt(_cursorIndexOfOffer)
            _tmpOffer = _tmp_3 != 0
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpPriceDescription: String?
            if (_cursor.isNull(_cursorIndexOfPriceDescription)) {
              _tmpPriceDescription = null
            } else {
              _tmpPriceDescription = _cursor.getString(_cursorIndexOfPriceDescription)
            }
            val _tmpDiscountSticker: DiscountStickerEntity?
            // The embedded sticker is absent only when all of its columns are NULL
            if (_cursor.isNull(_cursorIndexOfDiscountStickerName) && (_cursor.isNull(_cursorIndexOfDiscountStickerIdentifier) && _cursor.isNull(_cursorIndexOfDiscountStickerType))) {
              _tmpDiscountSticker = null
            } else {
              val _tmp_5: String
              // Reached when at least one sticker column holds a value. The three strings are
              // rebuilt into one DiscountStickerEntity.
              _tmp_5 = _cursor.getString(_cursorIndexOfDiscountStickerName)
              val _tmp_6: String
              _tmp_6 = _cursor.getString(_cursorIndexOfDiscountStickerIdentifier)
              val _tmp_7: String
              _tmp_7 = _cursor.getString(_cursorIndexOfDiscountStickerType)
              _tmpDiscountSticker = DiscountStickerEntity(_tmp_5,_tmp_6,_tmp_7)
            }
            // Positional arguments follow the CartItemProductEntity constructor, not the table's
            // column order: the sticker comes before price here. Editing either list needs
            // checking against that constructor.
            _item =
                CartItemProductEntity(_tmpProductId,_tmpLastReorderTimeStamp,_tmpProductName,_tmpProductNumber,_tmpSource,_tmpQuantity,_tmpMaxQuantity,_tmpCanManuallyIncreaseQuantity,_tmpIsCacheable,_tmpUnit,_tmpIsAgeRestricted,_tmpTheftProtectionDeviceString,_tmpExternalInformation,_tmpScannedCodeValue,_tmpScannedCodeType,_tmpIconImageUrl,_tmpThumbnailImageUrl,_tmpDetailImageUrl,_tmpDiscountSticker,_tmpPrice,_tmpBasePrice,_tmpOffer,_tmpDescription,_tmpPriceDescription)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the modification log oldest first by timestamp. Rows with equal timestamps have no
   * defined order between them.
   */
  public override suspend fun loadCartModifications(): List<CartModificationEntity> {
    val _sql: String = "SELECT * FROM cart_modifications ORDER BY timestamp ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<CartModificationEntity>> {
      public override fun call(): List<CartModificationEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfEvent: Int = getColumnIndexOrThrow(_cursor, "event")
          val _result: MutableList<CartModificationEntity> = ArrayList<CartModificationEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: CartModificationEntity
            val _tmpTimestamp: Long
            // The timestamp column is read as a plain Long with no NULL check, matching the
            // non-null field the insert binds.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
            val _tmpEvent: InitPaymentRequest.Event
            // The event is first read as a nullable string, so a NULL column can be detected
            // before any conversion is attempted.
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfEvent)
            }
            // The converter is called only for non-null strings; a NULL column skips it and leaves
            // the event null.
            val _tmp_1: InitPaymentRequest.Event?
            if (_tmp == null) {
              _tmp_1 = null
            } else {
              _tmp_1 = __roomTypeConverters.getInitPaymentRequestEventFromString(_tmp)
            }
            // A missing or unconvertible event makes error() throw IllegalStateException. That
            // aborts the whole load and returns no partial list, while finally still closes the
            // cursor and releases the query.
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'com.lorrilix.core.networking.payment.request.InitPaymentRequest.Event', but it was NULL.")
            } else {
              _tmpEvent = _tmp_1
            }
            _item = CartModificationEntity(_tmpTimestamp,_tmpEvent)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Room asks for this list to learn which converter instances must be supplied from outside. It
   * is empty because this DAO constructs its own RoomTypeConverters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
