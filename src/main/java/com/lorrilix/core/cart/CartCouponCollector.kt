/*
 * Forwards each emitted Cart downstream as the list of its coupons' UICoupon values, one list per
 * cart, in order.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.coupon.UICoupon

import kotlinx.coroutines.flow.FlowCollector

class CartCouponCollector(
        private val collector: FlowCollector<List<UICoupon>>
) : FlowCollector<Cart> {
    override suspend fun emit(value: Cart) {
        val uiCoupons = value.coupons.map { it.coupon }
        collector.emit(uiCoupons)
    }
}
