/*
 * Declares the Room queries for the stored cart. Product and coupon rows are upserted in lists and
 * deleted one at a time by id or all together. A separate log of cart modifications is appended
 * to, read back oldest first by timestamp and cleared in one call. No method here links the three
 * tables, so callers must keep them in step.
 */
package com.lorrilix.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrilix.core.db.model.CartItemCouponEntity
import com.lorrilix.core.db.model.CartItemProductEntity
import com.lorrilix.core.db.model.CartModificationEntity

@Dao
interface CartDao {

    /**
     * REPLACE makes a row whose primary key already exists overwrite the old row, so writing the
     * same list again raises no conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProductCartItems(items: List<CartItemProductEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCouponCartItems(items: List<CartItemCouponEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCartModification(cartModificationEntity: CartModificationEntity)

    @Query("SELECT * FROM cart_products")
    suspend fun loadItemInCartProducts(): List<CartItemProductEntity>

    @Query("SELECT * FROM cart_coupons")
    suspend fun loadItemInCartCoupons(): List<CartItemCouponEntity>

    @Query("SELECT * FROM cart_modifications ORDER BY timestamp ASC")
    suspend fun loadCartModifications(): List<CartModificationEntity>

    @Query("DELETE FROM cart_products WHERE id= :productId")
    suspend fun deleteCartInItemProductById(productId: String)

    @Query("DELETE FROM cart_coupons WHERE id= :couponId")
    suspend fun deleteCartInItemCouponById(couponId: String)

    @Query("DELETE FROM cart_products")
    suspend fun deleteAllItemInCartProducts()

    @Query("DELETE FROM cart_coupons")
    suspend fun deleteAllItemInCartCoupons()

    @Query("DELETE FROM cart_modifications")
    suspend fun clearCartModifications()
}
