/*
 * Builds a CouponLayout for a context and view type, wired to the given listener.
 */
package com.lorrilix.core.coupon

import android.content.Context

interface CouponLayoutFactory {

    fun createCouponLayout(
        context: Context,
        type: CouponViewType,
        couponLayoutListener: CouponLayoutListener
    ): CouponLayout
}
