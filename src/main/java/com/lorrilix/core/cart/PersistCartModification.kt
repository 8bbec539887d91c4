/*
 * Records one cart modification as an event, both in the repository's in-memory event list and as
 * a timestamped database row. Product-by-EAN events also carry whether the product exists offline.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.events.CartModification
import com.lorrilix.core.db.model.CartModificationEntity
import com.lorrilix.core.networking.payment.request.InitPaymentRequest

internal class PersistCartModification(
        private val modification: CartModification,
        private val cartRepository: CartRepository
) {
    suspend fun run() {
        // The offline-existence lookup runs only for ProductWithEan; every other modification gets
        // null.
        val event = InitPaymentRequest.Event(
            modification,
            when (modification) {
                is CartModification.ProductWithEan -> cartRepository.productRepository.productExistsInOfflineDatabase(modification.entityId)
                else -> null
            }
        )
        // Appended in memory before the database write, so it is visible even if the insert fails.
        cartRepository._cartModificationEvents.add(event)
        cartRepository.cartDao.insertCartModification(
                CartModificationEntity(System.currentTimeMillis(), event)
        )
    }
}
