/*
 * Applies a batch of cart item changes to the persisted cart tables. Changes are split by kind.
 * Removals delete product or coupon rows by identifier. Additions and quantity changes both upsert
 * the item's current entity. Change types outside these three are ignored.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.db.model.CartItemCouponEntity
import com.lorrilix.core.db.model.CartItemProductEntity

internal class UpdatePersistedCart(
        private val changes: List<Cart.CartItemChange>,
        private val cartRepository: CartRepository
) {

    suspend operator fun invoke() {
        val removals = changes.filterIsInstance<Cart.CartItemChange.Removal>()
        val additions = changes.filterIsInstance<Cart.CartItemChange.Addition>()
        val quantityChanges = changes.filterIsInstance<Cart.CartItemChange.QuantityChange>()

        // Deletions run before upserts, so an item both removed and re-added in one batch ends up
        // stored.
        removals.map { it.cartItem }.forEach {
            when (it) {
                is CartItem.Product -> cartRepository.cartDao.deleteCartInItemProductById(it.identifier.value)
                is CartItem.Coupon -> cartRepository.cartDao.deleteCartInItemCouponById(it.identifier.value)
            }
        }

        (additions + quantityChanges)
                .map { it.cartItem }
                .forEach {
                    // Each item is upserted on its own as a one-element list, product and coupon
                    // entities going to separate tables.
                    when (it) {
                        is CartItem.Product -> cartRepository.cartDao.upsertProductCartItems(
                                listOf(CartItemProductEntity.fromProductItem(it)))
                        is CartItem.Coupon -> cartRepository.cartDao.upsertCouponCartItems(
                                listOf(CartItemCouponEntity.fromCouponItem(it)))
                    }
                }
    }
}
