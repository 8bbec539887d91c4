/*
 * Restores the site and cart once per process when an activity is recreated from saved state. This
 * happens only if site detection has not started and the cart is empty and unevaluated.
 */
package com.lorrilix.core

import android.os.Bundle
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider

internal object ShoppingSessionScreenRestorationHandler {

    /**
     * Kept in memory only, so it starts as false again in a new process.
     */
    private var isRestored = false

    fun onCreateActivity(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }

        if (isRestored) {
            return
        } else {
            isRestored = true
        }

        restoreCartStateFromAppKilledState()
    }

    private fun restoreCartStateFromAppKilledState() {
        val siteRepository = SiteRepositoryProvider.getRepository()
        val cartRepository = CartRepositoryProvider.repository

        // Any other state means site detection has already begun, so nothing is restored.
        if (siteRepository.siteDetectionState.value != SiteDetectionState.Uninitialized) {
            return
        }

        val cart = cartRepository.cartStateFlow.value
        if (cart.cartItems.isEmpty() && cart.evaluation is CartEvaluation.Empty) {
            val persistedSession = siteRepository.persistedSession

            if (persistedSession != null) {
                siteRepository.restoreSiteAndCart(persistedSession)
            }
        }
    }
}
