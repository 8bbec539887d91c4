/*
 * Keeps registered quantity layouts in step with the cart repository while the lifecycle owner is
 * resumed. On resume it subscribes to item and limit changes and refreshes each layout's quantity.
 * On pause it unsubscribes, so changes made while paused appear only at the next resume.
 */
package com.lorrilix.core.cart

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.quantity.CartQuantityLayout

class CartQuantityObserver : DefaultLifecycleObserver {

    /**
     * Entries are product id and layout pairs, and duplicate entries are allowed.
     */
    private val observedLayouts: MutableList<Pair<String, CartQuantityLayout>> = mutableListOf()

    private val cartRepositoryListener = object : CartRepository.CartRepositoryListener {
        override fun onItemAddedToCart(product: UIProduct, newQuantity: Int) {
            // Only layouts registered under the changed product's id are updated.
            observedLayouts
                .filter { it.first == product.productId }
                .map { it.second }
                .forEach { it.setQuantity(newQuantity, true) }
        }

        override fun onItemRemovedFromCart(product: UIProduct, remainingQuantity: Int) {
            observedLayouts
                .filter { it.first == product.productId }
                .map { it.second }
                .forEach { it.setQuantity(remainingQuantity, true) }
        }
    }

    private val cartLimitListener = CartRepository.CartLimitListener { limit ->
        observedLayouts
            .map { it.second }
            .forEach { it.cartLimit = limit }
    }

    fun observeQuantity(productId: String, layout: CartQuantityLayout) {
        observedLayouts.add(productId to layout)
        // Only the limit is set here, and the quantity waits for the next resume or cart event.
        layout.cartLimit = CartRepositoryProvider.repository.cartLimit
    }

    fun stopObservingQuantity(layout: CartQuantityLayout) {
        // Drops every entry holding this layout, under whatever product id it was registered.
        observedLayouts.removeAll { (_, cartQuantityLayout) -> cartQuantityLayout == layout }
    }

    override fun onResume(owner: LifecycleOwner) {
        CartRepositoryProvider.repository.addListener(cartRepositoryListener)
        CartRepositoryProvider.repository.addCartLimitListener(cartLimitListener)
        // Catches up on cart changes that were missed while no listener was attached.
        observedLayouts.forEach { (id, layout) ->
            layout.setQuantity(CartRepositoryProvider.repository.getQuantityForProductId(id), false)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        CartRepositoryProvider.repository.removeListener(cartRepositoryListener)
        CartRepositoryProvider.repository.removeCartLimitListener(cartLimitListener)
    }
}
