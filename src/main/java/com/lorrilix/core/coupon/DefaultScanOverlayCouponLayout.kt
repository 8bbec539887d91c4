/*
 * Coupon row for the scan overlay that reuses CouponView and presents itself through CouponLayout.
 * The init block sets the background and equal padding, and bindCoupon fills the row and decides
 * whether tapping it opens the coupon.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import at.quaratro.common.R

class DefaultScanOverlayCouponLayout @JvmOverloads constructor(
    context: Context,
    private val couponLayoutListener: CouponLayoutListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CouponView(context, attrs, defStyleAttr), CouponLayout {

    init {
        setBackgroundResource(R.color.sc_low_contrast_background_on_neutral_background)
        // getDimension returns a float in pixels, and toInt truncates it, so 16.5 becomes 16.
        val padding: Int = resources.getDimension(R.dimen.sc_default_padding).toInt()
        setPadding(padding, padding, padding, padding)
    }

    override val view: View get() = this

    override val actionButton: View get() = binding.lviRedeemBtn

    override fun bindCoupon(coupon: UICoupon) {
        setCoupon(coupon, false, couponLayoutListener)

        // Only coupons with a details description can be opened
        if (coupon.details?.detailsDescription != null) {
            setOnClickListener {
                couponLayoutListener?.onCouponViewClick(coupon)
            }
        } else {
            // Clearing both the listener and the clickable flag matters when a view is rebound
            // from an openable coupon to one without details, because a leftover listener would
            // still open the earlier coupon.
            setOnClickListener(null)
            isClickable = false
        }
    }
}
