/*
 * Adds a whole-coupon click callback to the action button callbacks it extends.
 */
package com.lorrilix.core.coupon

interface CouponLayoutListener : CouponActionButtonListener {
    fun onCouponViewClick(coupon: UICoupon)
}
