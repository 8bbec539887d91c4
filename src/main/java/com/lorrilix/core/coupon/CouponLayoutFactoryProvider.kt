/*
 * Holds the shared CouponLayoutFactory, DefaultCouponLayoutFactory unless reassigned.
 */
package com.lorrilix.core.coupon

import com.lorrilix.util.util.mutableLazy

object CouponLayoutFactoryProvider {

    @JvmStatic
    var factory: CouponLayoutFactory by mutableLazy {
        DefaultCouponLayoutFactory()
    }
}
