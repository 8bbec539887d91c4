/*
 * Selects which coupon layout the layout factory builds.
 */
package com.lorrilix.core.coupon

enum class CouponViewType {
    CART,
    COUPON_LIST,
    SCAN_OVERLAY
}
