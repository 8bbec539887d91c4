/*
 * Exposes the repository's redeemed coupons and removes coupons, then either re-evaluates the cart
 * or cancels a pending evaluation, depending on the evaluation strategy.
 */
package com.lorrilix.core.cart

import androidx.lifecycle.LiveData
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.support.preference.LorrilixSettings

class CartWithCouponsViewModel : CartViewModel() {
    private val cartRepository = CartRepositoryProvider.repository
    /**
     * The getter delegates on each read, so observers get the repository's own LiveData.
     */
    val redeemedCoupons: LiveData<List<UICoupon>> get() = cartRepository.redeemedCoupons

    fun removeCoupon(id: String) {
        cartRepository.removeCoupon(id)

        // reevaluate cart automatically
        if (LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC) {
            evaluateCart()
        } else {
            // remove is considered a modifying operation
            // we cancel the evaluation
            CartRepositoryProvider.repository.cancelEvaluationIfInManualEvaluationMode()
        }
    }
}
