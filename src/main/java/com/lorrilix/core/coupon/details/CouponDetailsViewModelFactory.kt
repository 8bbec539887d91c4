/*
 * Creates CouponDetailsViewModel with the given coupon, because ViewModelProvider cannot supply
 * constructor arguments by itself.
 */
package com.lorrilix.core.coupon.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.coupon.UICoupon

class CouponDetailsViewModelFactory(private val coupon: UICoupon) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Rejects any requested class that the view model cannot be assigned to; the unchecked
        // cast below depends on this check.
        if (!modelClass.isAssignableFrom(CouponDetailsViewModel::class.java)) {
            throw IllegalArgumentException("$modelClass is not of type ${CouponDetailsViewModel::class.java}")
        }

        @Suppress("UNCHECKED_CAST")
        return CouponDetailsViewModel(coupon) as T
    }
}
