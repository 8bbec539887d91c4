/*
 * Declares Room access to saved receipts: single and bulk upserts, a full delete, and a load
 * ordered newest first by date. The row count is offered both as a one-shot suspend call and as a
 * Flow.
 */
package com.lorrilix.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrilix.core.db.model.ReceiptEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReceiptsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(receipt: ReceiptEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(receipts: List<ReceiptEntity>)

    @Query("DELETE FROM receipts")
    suspend fun deleteAll()

    @Query("SELECT * FROM receipts ORDER BY date DESC")
    suspend fun loadAll(): List<ReceiptEntity>

    @Query("SELECT COUNT(*) FROM receipts")
    suspend fun countReceipts(): Int

    @Query("SELECT COUNT(*) FROM receipts")
    fun receiptsCount(): Flow<Int>
}
