/*
 * Exposes coupon loading state to the UI and asks the coupon repository to reload on creation and
 * each time an enabled site is detected. Nothing is emitted until both the coupon flow and the
 * cart flow have produced a value, and the cart value itself is discarded.
 */
package com.lorrilix.core.coupon

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CouponViewModel : ViewModel() {

    // Re-emits the available coupons whenever the cart state changes
    val coupons: Flow<CouponLoadingState> =
        CouponRepositoryProvider.repository.availableCoupons.combine(
            CartRepositoryProvider.repository.cartStateFlow
        ) { available, _ -> available }

    /**
     * Declared before init because Kotlin runs property initializers and init blocks in order; if
     * it were declared later, it would still be null when it is registered.
     */
    private val siteDetectionObserver = Observer<SiteDetectionState> { state ->
        if (state is SiteDetectionState.EnabledSiteDetected) {
            reloadPromotions()
        }
    }

    init {
        reloadPromotions()
        // Observed until the ViewModel is cleared.
        SiteRepositoryProvider.repository.siteDetectionState
            .observeForever(siteDetectionObserver)
    }

    override fun onCleared() {
        // observeForever is not tied to a lifecycle, so the observer has to be removed here or the
        // repository keeps holding it.
        SiteRepositoryProvider.repository.siteDetectionState
            .removeObserver(siteDetectionObserver)
        super.onCleared()
    }

    fun toggleState(coupon: UICoupon) {
        CartRepositoryProvider.repository.toggleState(coupon)
    }

    fun reloadPromotions() {
        CouponRepositoryProvider.repository.loadAvailableCoupons()
    }
}
