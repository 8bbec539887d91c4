/*
 * Holds the shared empty-view factory, DefaultCouponListEmptyViewFactory unless reassigned.
 */
package com.lorrilix.core.coupon

import com.lorrilix.util.util.mutableLazy

object CouponListEmptyViewFactoryProvider {

    var factory: CouponListEmptyViewFactory by mutableLazy {
        DefaultCouponListEmptyViewFactory()
    }
}
