/*
 * Delegates to CouponDetailsActivity.createIntent, so the intent carries the same extra key that
 * the activity reads.
 */
package com.lorrilix.core.coupon.details

import android.content.Context
import android.content.Intent
import com.lorrilix.core.coupon.UICoupon

class DefaultCouponDetailsIntentFactory : CouponDetailsIntentFactory {
    override fun createIntent(context: Context, coupon: UICoupon): Intent {
        return CouponDetailsActivity.createIntent(context, coupon)
    }
}
