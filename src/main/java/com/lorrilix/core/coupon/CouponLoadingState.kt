/*
 * A coupon load's state: loaded coupons, still loading, or failed with a ResourceError.
 */
package com.lorrilix.core.coupon

import com.lorrilix.util.resource.ResourceError

sealed class CouponLoadingState {
    data class Success(val value: List<UICoupon>) : CouponLoadingState()
    data object Loading : CouponLoadingState()
    data class Error(val resourceError: ResourceError) : CouponLoadingState()
}
