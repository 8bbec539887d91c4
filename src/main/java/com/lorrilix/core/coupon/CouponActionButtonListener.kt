package com.lorrilix.core.coupon

/**
 * Internal, so only this module can implement it; receives the tapped button's coupon.
 */
interface CouponActionButtonListener {
    fun onActionButtonClick(coupon: UICoupon)
}
