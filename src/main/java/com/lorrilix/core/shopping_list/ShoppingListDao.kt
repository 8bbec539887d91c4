/*
 * Reads and writes shopping lists and their items through Room. Populated reads return each list
 * together with its related rows, either once or as a Flow that emits again when the tables
 * change. Two transactional helpers move the active flag between lists, so that either both writes
 * apply or neither does.
 */
package com.lorrilix.core.shopping_list

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface ShoppingListDao {

    @Transaction
    @Query("SELECT * FROM shopping_list")
    suspend fun getPopulatedShoppingLists(): List<DbPopulatedShoppingList>

    @Transaction
    @Query("SELECT * FROM shopping_list")
    fun getPopulatedShoppingListsFlow(): Flow<List<DbPopulatedShoppingList>>

    /**
     * Returns null when no list has this id.
     */
    @Transaction
    @Query("SELECT * FROM shopping_list WHERE id = :id")
    suspend fun getPopulatedShoppingList(id: Int): DbPopulatedShoppingList?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addList(shoppingList: DbShoppingList)

    @Update
    suspend fun updateShoppingList(shoppingList: DbShoppingList)

    @Update
    suspend fun updateShoppingLists(vararg shoppingLists: DbShoppingList)

    @Update
    suspend fun updateShoppingListItem(shoppingListItem: DbShoppingListItem)

    @Update
    suspend fun updateShoppingListItems(shoppingListItems: List<DbShoppingListItem>)

    @Delete
    suspend fun removeShoppingList(shoppingList: DbShoppingList)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addShoppingListItem(shoppingListItem: DbShoppingListItem)

    @Delete
    suspend fun removeShoppingListItem(shoppingListItem: DbShoppingListItem)

    /**
     * The old list is deleted before the new one is flagged active. The caller passes both rows.
     */
    @Transaction
    suspend fun removeActiveShoppingList(previouslyActiveList: DbShoppingList, newlyActiveList: DbShoppingList) {
        removeShoppingList(previouslyActiveList)
        val mNewlyActiveList = newlyActiveList.copy(isActive = true)
        updateShoppingList(mNewlyActiveList)
    }

    /**
     * The new list is inserted as active and the previous one is saved as inactive, inside one
     * transaction.
     */
    @Transaction
    suspend fun addList(previouslyActiveList: DbShoppingList, newlyActiveList: DbShoppingList) {
        val mNewlyActiveList = newlyActiveList.copy(isActive = true)
        addList(mNewlyActiveList)
        val mPreviouslyActiveList = previouslyActiveList.copy(isActive = false)
        updateShoppingList(mPreviouslyActiveList)
    }

    @Delete
    suspend fun removeShoppingListItems(shoppingListItems: List<DbShoppingListItem>)
}
