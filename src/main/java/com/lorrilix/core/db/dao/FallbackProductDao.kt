/*
 * Stores fallback product data that is looked up by EAN code. Products and their EAN rows are
 * written together in one transaction. Lookups go by a single code, and the product table can be
 * emptied.
 */
package com.lorrilix.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lorrilix.core.db.model.EanEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.db.relation.FallbackProductWithEans

@Dao
interface FallbackProductDao {

    // Inserts each product first, then its EANs when present
    @Transaction
    suspend fun insertFallbackProductWithEans(fallbackProductsWithEans: List<FallbackProductWithEans>) {
        fallbackProductsWithEans.forEach {
            insertFallbackProduct(it.fallbackProduct)
            it.eans?.let { eans -> insertEans(eans) }
        }
    }

    /**
     * Only joined rows whose EAN code equals the argument pass the WHERE clause, so products
     * without EAN rows never match and an unknown code gives an empty list.
     */
    @Query("SELECT * FROM fallback_products LEFT JOIN fallback_eans ON fallback_products.id = fallback_eans.product_id WHERE fallback_eans.code = :ean")
    suspend fun loadFallbackProductsByEan(ean: String): List<FallbackProductWithEans>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFallbackProduct(fallbackProduct: FallbackProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEans(eans: List<EanEntity>)

    @Query("DELETE FROM fallback_products")
    suspend fun deleteAllFallbackProducts()
}
