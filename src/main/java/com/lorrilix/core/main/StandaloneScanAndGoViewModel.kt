/*
 * Backs the standalone scan-and-go screen with site-detection and cart state taken from the shared
 * repositories, and works out whether the cart button shows. The view model mostly forwards calls
 * to those repositories, and payment completion marks the checkout guide step as done.
 */
package com.lorrilix.core.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.lorrilix.core.cart.Cart
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.guide.GuideRepository
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.livedata.PairTriggerLiveData
import kotlinx.coroutines.flow.StateFlow

internal class StandaloneScanAndGoViewModel : ViewModel() {

    private val siteRepository: SiteRepository by lazy { SiteRepositoryProvider.getRepository() }
    private val cartRepository: CartRepository by lazy { CartRepositoryProvider.repository }

    /**
     * Building this trigger reads both lazy repositories, so they are resolved as soon as the view
     * model is constructed, not on first use.
     */
    private val _cartButtonVisibleTrigger = PairTriggerLiveData(
        cartRepository.hasAddedProductToCartInThisSession,
        siteRepository.siteDetectionState
    )

    /**
     * This is true only when a product was added in this session and the detected site is enabled;
     * for example, (true, any other detection state) gives false.
     */
    private val _isCartButtonVisible: LiveData<Boolean> =
        _cartButtonVisibleTrigger.map { pair ->
            pair.first && pair.second is SiteDetectionState.EnabledSiteDetected
        }

    fun isCartButtonVisible(): LiveData<Boolean> {
        return _isCartButtonVisible
    }

    fun getSiteDetectionState(): LiveData<SiteDetectionState> {
        return siteRepository.siteDetectionState
    }

    fun getCartState(): StateFlow<Cart> {
        return cartRepository.cartStateFlow
    }

    fun handlePersistedCartIfNeeded(siteId: String, cartRestorationConfirmationHandler: CartRestorationHandler) {
        cartRepository.handlePersistedCartIfNeeded(siteId, cartRestorationConfirmationHandler)
    }

    fun onPaymentSuccessViewDone() {
        GuideRepository.getInstance().setCompletedStep(GuideStep.CHECKOUT)
    }
}
