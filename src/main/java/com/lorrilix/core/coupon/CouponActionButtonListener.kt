package com.lorrilix.core.coupon

/**
 * Receives the tapped button's coupon.
 */
interface CouponActionButtonListener {
    fun onActionButtonClick(coupon: UICoupon)
}
