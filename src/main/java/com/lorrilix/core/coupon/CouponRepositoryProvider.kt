/*
 * Holds the shared CouponRepository, a new CouponRepository unless reassigned.
 */
package com.lorrilix.core.coupon

import com.lorrilix.util.util.mutableLazy

object CouponRepositoryProvider {
    @JvmStatic
    var repository: CouponRepository
        by mutableLazy {
            CouponRepository()
        }
}
