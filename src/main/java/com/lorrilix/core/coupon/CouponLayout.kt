/*
 * A coupon view with an action button, filled by bindCoupon for each UICoupon.
 */
package com.lorrilix.core.coupon

import android.view.View

interface CouponLayout {

    val view: View
    val actionButton: View

    fun bindCoupon(coupon: UICoupon)
}
