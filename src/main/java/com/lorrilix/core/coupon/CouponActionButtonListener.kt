package com.lorrilix.core.coupon

/**
 * Receives the tapped button's coupon.
 */
fun interface CouponActionButtonListener {
    fun onActionButtonClick(coupon: UICoupon)
}
