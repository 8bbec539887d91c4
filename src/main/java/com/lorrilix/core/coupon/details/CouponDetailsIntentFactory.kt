/*
 * Builds the Intent that opens a coupon's details screen for callers.
 */
package com.lorrilix.core.coupon.details

import android.content.Context
import android.content.Intent
import com.lorrilix.core.coupon.UICoupon

interface CouponDetailsIntentFactory {
    fun createIntent(context: Context, coupon: UICoupon): Intent
}
