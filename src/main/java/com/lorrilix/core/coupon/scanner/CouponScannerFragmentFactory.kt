/*
 * Creates the coupon scanner fragment instances that the controller inserts.
 */
package com.lorrilix.core.coupon.scanner

interface CouponScannerFragmentFactory {
    fun getFragment(): CouponScannerFragment
}
