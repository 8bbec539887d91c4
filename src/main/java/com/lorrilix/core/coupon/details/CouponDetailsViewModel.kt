/*
 * Holds the coupon shown on the details screen as LiveData and forwards redeem toggles to the cart
 * repository.
 */
package com.lorrilix.core.coupon.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.UICoupon

class CouponDetailsViewModel(private val coupon: UICoupon) : ViewModel() {
    private val mutableCoupon = MutableLiveData(coupon)

    val couponDetails: LiveData<UICoupon>
        get() = mutableCoupon

    fun toggleState() {
        CartRepositoryProvider.repository.toggleState(coupon)

        // Assigning the same instance still notifies observers, so the screen rebinds after the
        // repository call.
        mutableCoupon.value = coupon
    }
}
