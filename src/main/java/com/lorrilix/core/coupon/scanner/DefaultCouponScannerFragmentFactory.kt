/*
 * Builds a new CouponScannerFragment on every getFragment call and serves as the provider's
 * default factory.
 */
package com.lorrilix.core.coupon.scanner

class DefaultCouponScannerFragmentFactory : CouponScannerFragmentFactory {
    override fun getFragment(): CouponScannerFragment = CouponScannerFragment()
}
