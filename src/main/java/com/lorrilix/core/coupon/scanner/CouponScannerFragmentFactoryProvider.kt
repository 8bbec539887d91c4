/*
 * Holds the scanner fragment factory in a settable static property, creating a
 * DefaultCouponScannerFragmentFactory from its initializer lambda.
 */
package com.lorrilix.core.coupon.scanner

import com.lorrilix.util.util.mutableLazy

class CouponScannerFragmentFactoryProvider {

    companion object {

        private val factoryDelegate = mutableLazy<CouponScannerFragmentFactory> { DefaultCouponScannerFragmentFactory() }

        @JvmStatic
        var factory: CouponScannerFragmentFactory by factoryDelegate
    }
}
