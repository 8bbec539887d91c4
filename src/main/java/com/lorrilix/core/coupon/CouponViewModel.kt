package com.lorrilix.core.coupon

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Coupons are loaded on creation and again each time an enabled site is detected.
 */
class CouponViewModel : ViewModel() {

    // Re-emits the available coupons whenever the cart state changes
    val coupons: Flow<CouponLoadingState> =
        CouponRepositoryProvider.repository.availableCoupons.combine(
            CartRepositoryProvider.repository.cartStateFlow
        ) { available, _ -> available }

    init {
        reloadPromotions()
        // Observed with the process lifecycle, so this observer outlives the ViewModel.
        SiteRepositoryProvider.repository.siteDetectionState
            .observe(ProcessLifecycleOwner.get()) { state ->
                if (state is SiteDetectionState.EnabledSiteDetected) {
                    reloadPromotions()
                }
            }
    }

    fun toggleState(coupon: UICoupon) {
        CartRepositoryProvider.repository.toggleState(coupon)
    }

    fun reloadPromotions() {
        CouponRepositoryProvider.repository.loadAvailableCoupons()
    }
}
