/*
 * The four values a coupon's source can take, compared by name.
 */
package com.lorrilix.core.coupon

enum class CouponSource {
    PRODUCT_SCANNER, COUPON_SCANNER, COUPON_LIST, MANUAL_ENTRY
}
