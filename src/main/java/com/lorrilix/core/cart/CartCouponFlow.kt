/*
 * Cold flow of cart coupon lists; each collection starts a fresh upstream collection whose carts
 * pass through CartCouponCollector.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.coupon.UICoupon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CartCouponFlow(private val upstream: Flow<Cart>) : Flow<List<UICoupon>> {
    override suspend fun collect(collector: FlowCollector<List<UICoupon>>) {
        upstream.collect(CartCouponCollector(collector))
    }
}
