/*
 * Holds the current shopping session id in a state flow that is mirrored to preferences, plus a
 * second id saved when the cart is persisted. restoreShoppingSession reloads the current id from
 * preferences, ensureShoppingSessionExists creates one if absent, and discardShoppingSession
 * clears both. Comparing the two ids finds a purchase session left behind by an earlier run.
 */
package com.lorrilix.core

import at.quaratro.common.R
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object ShoppingSessionRepository {

    private val _shoppingSessionIdFlow = MutableStateFlow<String?>(null)
    val shoppingSessionIdFlow: StateFlow<String?> = _shoppingSessionIdFlow

    @JvmStatic
    var shoppingSessionId: String?
        get() = _shoppingSessionIdFlow.value
        /**
         * Writes the flow first, so collectors see the new id, then stores it so
         * restoreShoppingSession can read it back.
         */
        private set(value) {
            _shoppingSessionIdFlow.value = value
            preferencesUtils.putString(R.string.prefs_shopping_session_id_key, value)
        }

    @JvmStatic
    private var persistedShoppingSessionId: String?
        get() {
            return preferencesUtils.getString(R.string.prefs_persisted_cart_shopping_session_id_key, null)
        }
        set(value) {
            preferencesUtils.putString(R.string.prefs_persisted_cart_shopping_session_id_key, value)
        }

    /**
     * Looked up again on each access from the application context.
     */
    private val preferencesUtils: PreferencesUtil
        get() = PreferencesUtil.of(ContextProvider.getApplicationContext())

    fun ensureShoppingSessionExists() {
        if (shoppingSessionId == null) {
            shoppingSessionId = UUID.randomUUID().toString()
        }
    }

    fun restoreShoppingSession() {
        shoppingSessionId = preferencesUtils.getString(R.string.prefs_shopping_session_id_key, null)
    }

    fun discardShoppingSession() {
        shoppingSessionId = null
        persistedShoppingSessionId = null
    }

    fun onShoppingSessionPersisted() {
        persistedShoppingSessionId = shoppingSessionId
    }

    fun getLastAbandonedPurchaseShoppingSessionId(): String? {
        val persistedId = persistedShoppingSessionId
        // Example: persisted "A" and current "B", with a stored cart timestamp that the
        // restoration config reports as no longer valid, gives "A". A still-valid or missing
        // timestamp, or matching ids, gives null.
        return if (persistedId != null && persistedId != shoppingSessionId) {
            val persistedCartTimestamp = LorrilixSettings.persistedCartTimestamp
            if (persistedCartTimestamp != null && LorrilixSettings.sessionRestorationConfig.isCartStillValid(persistedCartTimestamp).not()) {
                persistedId
            } else {
                null
            }
        } else {
            null
        }
    }
}
