/*
 * Adds the coupon-list request to the cart callbacks the adapter uses.
 */
package com.lorrilix.core.cart

interface CartWithCouponsListener : CartListener {
    fun onShowCoupons()
}
