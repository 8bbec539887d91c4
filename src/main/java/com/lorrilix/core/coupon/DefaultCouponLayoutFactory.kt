/*
 * Maps each CouponViewType to a new default layout built with the given listener. The when is
 * exhaustive over the enum, so adding a type fails to compile until it gets a branch.
 */
package com.lorrilix.core.coupon

import android.content.Context

class DefaultCouponLayoutFactory : CouponLayoutFactory {
    override fun createCouponLayout(
        context: Context,
        type: CouponViewType,
        couponLayoutListener: CouponLayoutListener
    ): CouponLayout {
        return when (type) {
            CouponViewType.CART -> DefaultCartCouponLayout(context, couponLayoutListener)
            CouponViewType.COUPON_LIST -> DefaultCouponListCouponLayout(context, couponLayoutListener)
            CouponViewType.SCAN_OVERLAY -> DefaultScanOverlayCouponLayout(context, couponLayoutListener)
        }
    }

}
