package com.lorrilix.core.shopping_list

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.util.ContextProvider
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ShoppingListRepository {

    private val processLifecycleScope: LifecycleCoroutineScope get() = ProcessLifecycleOwner.get().lifecycleScope
    private val database: ShoppingListDatabase by lazy { ShoppingListDatabase.getInstance(ContextProvider.context) }
    private val dao get() = database.dao()
    /**
     * Its blank id marks "no real list yet". createList and setActiveList check for that.
     */
    internal val placeholderShoppingList = ShoppingList("", "", Date(), false, emptyList())

    private var activeDbShoppingList: SharedFlow<ShoppingList>? = null

    /**
     * Every database emission is copied into mutableShoppingLists. Eager sharing starts collecting
     * right away, without a subscriber, so the latest lists are replayed to the active list's flow,
     * which subscribes later.
     */
    private val dbShoppingLists: SharedFlow<List<ShoppingList>> by lazy {
        database.dao().getPopulatedShoppingListsFlow().map { it.map { populatedList -> toShoppingList(populatedList) } }
                .onEach { mutableShoppingLists.value = it }
                .shareIn(processLifecycleScope, SharingStarted.Eagerly, replay = 1)
    }

    internal val mutableShoppingLists = MutableStateFlow<List<ShoppingList>>(emptyList())
    /**
     * Default amount of time after an item will be checked if its quantity increased because a product was added to the cart.
     * The delay can be used to give the user a chance to undo the increase.
     *
     * Can be changed publicly.
     */
    var cartQuantityIncreaseCheckDelay = 3000L
    /**
     * Default amount of time after which an item will be checked that was manually checked by the user.
     *
     * Can be changed publicly.
     */
    var manualInputCheckDelay = 2000L
    /**
     * Default amount of time after which an item will be unchecked after a check action was cancelled.
     * Only relevant for batch updates.
     *
     * Can be changed publicly.
     */
    var uncheckDelay = 500L
    val shoppingLists: StateFlow<List<ShoppingList>> = mutableShoppingLists

    internal val mutableActiveShoppingList = MutableStateFlow<ShoppingList>(placeholderShoppingList)
    val activeShoppingList: StateFlow<ShoppingList> = mutableActiveShoppingList

    internal val itemsToUpdate = mutableListOf<ShoppingListItem>()
    private var itemUpdatingJob: Job? = null

    init {
        // The default list is created before the active list flow starts and before cart events
        // are handled. This way the first real list can become active.
        processLifecycleScope.launch(Dispatchers.IO) {
            if (dao.getPopulatedShoppingLists().isEmpty()) {
                createDefaultList()
            }

            // The active list is the flagged one, else the first list, else the placeholder, so
            // activeShoppingList never holds null.
            activeDbShoppingList = dbShoppingLists
                    .map { it.firstOrNull { list -> list.isActive } ?: it.firstOrNull() ?: placeholderShoppingList }
                    .onEach { mutableActiveShoppingList.value = it }
                    .shareIn(processLifecycleScope, SharingStarted.Eagerly)

            startListeningForCartChanges()
        }
    }

    private fun startListeningForCartChanges() {
        CartRepositoryProvider.repository.addListener(object : CartRepository.CartRepositoryListener {
            override fun onItemAddedToCart(product: UIProduct, newQuantity: Int) {
                // Each cart addition checks at most one item: the first unchecked item with the
                // same product number.
                activeShoppingList.value.items.firstOrNull { it.productNumber == product.productNumber && it.checkState is CheckState.Unchecked }?.let {
                    markItemAsChecked(it, CheckStateChangeReason.CART_QUANTITY_INCREASE)
                }
            }

            override fun onItemRemovedFromCart(product: UIProduct, remainingQuantity: Int) {
            }

        })
    }

    /**
     * Updates items of active shopping list.
     *
     * @param batchUpdates this boolean determines if item updates should be gathered and updated to the database within a certain delay (true) or directly (false). Each call cancels the pending update job and starts a new one for all gathered items.
     */
    private fun updateItem(incomingItem: ShoppingListItem, batchUpdates: Boolean) {
        // Gathering holds at most one entry per item id. A newer state for the same id replaces
        // the pending one.
        val item = itemsToUpdate.firstOrNull { it.id == incomingItem.id }
        if (item != null) {
            itemsToUpdate.remove(item)

            // A changed check state for an item that is still pending keeps the date already
            // shown, so the item does not jump in the sorted list.
            if (incomingItem.checkState != item.checkState) {
                // the displayed date for the list shall not change in a batch update -> lastCheckStateUpdateDate indicates the last date when the item actually changed its checkState to 'checked' (e.g. Unchecked -> Checked)
                //  a pending update for the same item with a different check state keeps the date currently shown in the list.
                val lastUpdateDate = activeShoppingList.value.items.firstOrNull { it.id == incomingItem.id }?.lastCheckStateUpdateDate
                lastUpdateDate?.let {
                    incomingItem.checkState.date = it
                    incomingItem.lastCheckStateUpdateDate = it
                }
            }
        }

        // necessary for ui to change early without delays after changing an item
        val items = activeShoppingList.value.items.toMutableList()
        // The incoming item must already be in the active list. Otherwise indexOfFirst returns -1
        // and the assignment throws.
        val index = items.indexOfFirst { it.id == incomingItem.id }
        items[index] = incomingItem

        mutableActiveShoppingList.update { it.copy(items = items) }

        itemsToUpdate.add(incomingItem)
        // Each call replaces the pending job, and the new job writes every gathered item. For
        // example, checking A and then B within 2000 ms cancels A's job, and one write stores both
        // A and B after B's delay.
        itemUpdatingJob?.cancel()
        itemUpdatingJob = processLifecycleScope.launch {
            // delay determines if a list will be actually changed or changes will be cancelled.
            // reduce database write accesses by reducing unnecassary updates.
            val previousItem = item
            val checkDelay = when {
                incomingItem.checkState.changeReason == CheckStateChangeReason.CART_QUANTITY_INCREASE -> cartQuantityIncreaseCheckDelay
                else -> manualInputCheckDelay
            }

            // Only the latest incoming item decides the wait for the whole batch. Earlier gathered
            // items share that delay.
            val delay: Long = when {
                !batchUpdates -> 0
                // if a batch-update adds the item as checked, we want to add it after a delay
                incomingItem.checkState is CheckState.MarkedForCheck -> checkDelay
                // an item that was marked for check and is unchecked again within the same batch uses the uncheck delay
                previousItem?.checkState is CheckState.MarkedForCheck && incomingItem.checkState is CheckState.Unchecked -> uncheckDelay
                else -> uncheckDelay
            }

            delay(delay)

            // Items still MarkedForCheck become a new Checked state, and that state's date becomes
            // the stored lastCheckStateUpdateDate. Items in other states keep their dates.
            val updatedItems = itemsToUpdate.map {
                val updatedCheckState =
                        if (it.checkState is CheckState.MarkedForCheck) {
                            // update the checkState listener date (MarkedForCheck -> Checked)
                            CheckState.Checked()
                        } else {
                            it.checkState
                        }

                it.copy(lastCheckStateUpdateDate = updatedCheckState.date, checkState = updatedCheckState)
            }

            updateItems(updatedItems)
            // Clearing runs only after the write, so a job cancelled during its delay leaves the
            // gathered items for the next job.
            itemsToUpdate.clear()
        }
    }

    fun markItemAsChecked(item: ShoppingListItem, reason: CheckStateChangeReason, batchUpdates: Boolean = true) {
        val newCheckState = CheckState.MarkedForCheck().also {
            it.changeReason = reason
        }

        updateItem(item.copy(checkState = newCheckState), batchUpdates)
    }

    fun markItemAsUnchecked(item: ShoppingListItem) {
        val newCheckState = CheckState.Unchecked().also {
            it.changeReason = CheckStateChangeReason.MANUAL_INPUT
        }

        // Unchecking is batched only while the check is still pending, so a quick undo can cancel
        // it. Otherwise it is written at once.
        updateItem(item.copy(checkState = newCheckState), item.checkState is CheckState.MarkedForCheck)
    }

    fun updateItemQuantity(item: ShoppingListItem, quantity: String?) {
        // Quantity edits are never batched and are written without delay.
        updateItem(item.copy(quantity = quantity), false)
    }

    suspend fun createList(title: String) {
        val newDbShoppingList = DbShoppingList(UUID.randomUUID().toString(), title, Date(), false)
        val dbShoppingList = toDbShoppingList(activeShoppingList.value)
        // While only the placeholder is active, the new list is stored already flagged as active.
        if (dbShoppingList.id.isBlank()) {
            dao.addList(newDbShoppingList.copy(isActive = true))
        } else {
            dao.addList(dbShoppingList, newDbShoppingList)
        }
    }

    private suspend fun createDefaultList() {
        val title = ContextProvider.context.getString(R.string.sc_shopping_list_default_list_name)
        createList(title)
    }

    suspend fun setActiveList(shoppingList: ShoppingList) {
        if (activeShoppingList.value.id == shoppingList.id) return

        val currentActiveList = toDbShoppingList(activeShoppingList.value.copy(isActive = false))
        val newActiveList = toDbShoppingList(shoppingList.copy(isActive = true))

        // A placeholder active list has no row to deactivate, so only the new list is written.
        if (currentActiveList.id.isBlank()) {
            dao.updateShoppingList(newActiveList)
        } else {
            dao.updateShoppingLists(*arrayOf(currentActiveList, newActiveList))
        }
    }

    suspend fun removeList(list: ShoppingList) {
        if (list.isActive) {
            val dbList = toDbShoppingList(list)
            // Removing the active list requires another list to hand the active flag to. With only
            // one list, first() throws.
            val newActiveList = shoppingLists.value.first { it.id != list.id }
            dao.removeActiveShoppingList(dbList, toDbShoppingList(newActiveList))
        } else {
            dao.removeShoppingList(toDbShoppingList(list))
        }
    }

    private suspend fun updateList(list: ShoppingList) {
        dao.updateShoppingList(toDbShoppingList(list))
    }

    suspend fun renameList(list: ShoppingList, newTitle: String) {
        if (list.title == newTitle) return

        updateList(list.copy(title = newTitle))
    }

    suspend fun addItemToActiveList(item: ShoppingListAddable): ShoppingListItem {
        val dbItem = DbShoppingListItem(
                id = UUID.randomUUID().toString(),
                shoppingListId = activeShoppingList.value.id,
                title = item.titleForShoppingList,
                subtitle = item.subtitleForShoppingList,
                productNumber = item.productNumberForShoppingList,
                productImageUrl = item.mainImageForShoppingList?.thumbnail?.toString(),
                quantity = item.quantityForShoppingList,
                lastCheckStateUpdateDate = Date(),
                isChecked = false
        )

        dao.addShoppingListItem(dbItem)
        return toShoppingListItem(dbItem)
    }

    suspend fun removeCheckedItemsFromActiveList() {
        // This works from the in-memory active list, so items still pending a delayed check are
        // not removed.
        val checkedItems = activeShoppingList.value.items.filter { it.isChecked }
        dao.removeShoppingListItems(checkedItems.map { toDbShoppingListItem(it) })
    }

    internal suspend fun updateItems(items: List<ShoppingListItem>) {
        dao.updateShoppingListItems(items.map { toDbShoppingListItem(it) })
    }

    internal fun toShoppingList(dbPopulatedShoppingList: DbPopulatedShoppingList): ShoppingList {
        val list = dbPopulatedShoppingList.shoppingList
        val items = dbPopulatedShoppingList.items.map { toShoppingListItem(it) }

        return withItemsSorted(
                ShoppingList(
                        id = list.id,
                        title = list.title,
                        creationDate = list.creationDate,
                        items = items,
                        isActive = list.isActive)
        )
    }

    private fun toDbShoppingList(shoppingList: ShoppingList): DbShoppingList {
        return DbShoppingList(
                id = shoppingList.id,
                title = shoppingList.title,
                creationDate = shoppingList.creationDate,
                isActive = shoppingList.isActive
        )
    }

    private fun toShoppingListItem(dbItem: DbShoppingListItem): ShoppingListItem {
        // Only a checked or unchecked flag is stored, so MarkedForCheck never survives a reload.
        // The state's date comes from lastCheckStateUpdateDate.
        return ShoppingListItem(
                id = dbItem.id,
                shoppingListId = dbItem.shoppingListId,
                title = dbItem.title,
                subtitle = dbItem.subtitle,
                productNumber = dbItem.productNumber,
                productImageUrl = dbItem.productImageUrl,
                quantity = dbItem.quantity,
                lastCheckStateUpdateDate = dbItem.lastCheckStateUpdateDate,
                checkState = if (dbItem.isChecked) CheckState.Checked().also { it.date = dbItem.lastCheckStateUpdateDate } else CheckState.Unchecked().also { it.date = dbItem.lastCheckStateUpdateDate }
        )
    }

    private fun toDbShoppingListItem(shoppingListItem: ShoppingListItem): DbShoppingListItem {
        return DbShoppingListItem(
                id = shoppingListItem.id,
                shoppingListId = shoppingListItem.shoppingListId,
                title = shoppingListItem.title,
                subtitle = shoppingListItem.subtitle,
                productNumber = shoppingListItem.productNumber,
                productImageUrl = shoppingListItem.productImageUrl,
                quantity = shoppingListItem.quantity,
                lastCheckStateUpdateDate = shoppingListItem.lastCheckStateUpdateDate,
                isChecked = shoppingListItem.isChecked
        )
    }

    /**
     * Unchecked items come first, then checked ones, each sorted newest first. For example,
     * unchecked dates 1 and 3 with checked date 2 give 3, 1, 2.
     */
    private fun withItemsSorted(list: ShoppingList): ShoppingList {
        val checkedItems = list.items.filter { it.isChecked }.sortedByDescending { it.lastCheckStateUpdateDate }
        // Subtraction removes every item equal to a checked one, so each item appears exactly
        // once.
        val uncheckedItems = (list.items - checkedItems.toSet()).sortedByDescending { it.lastCheckStateUpdateDate }
        return list.copy(items = uncheckedItems + checkedItems)
    }
}
