/*
 * Shows one coupon as a thumbnail, title, subtitle and redeem button, through an inflated binding
 * that subclasses can also reach. The fallback image set at construction stays until setCoupon
 * loads a thumbnail, and setCoupon passes the coupon and listener on to the redeem button.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutCouponViewBinding
import com.lorrilix.core.support.extensions.loadImage
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

open class CouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    protected val binding = ScLayoutCouponViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.lviThumbnailImg.setLorrilixImage(LorrilixImage.COUPON_FALLBACK)

        // Lets child views draw outside their own bounds and into this layout's padding.
        clipChildren = false
        clipToPadding = false
    }

    fun setCoupon(
        coupon: UICoupon,
        hideThumbnail: Boolean = false,
        couponLayoutListener: CouponLayoutListener?
    ) {
        if (hideThumbnail) {
            binding.lviThumbnailImg.visibility = View.GONE
        } else {
            binding.lviThumbnailImg.visibility = View.VISIBLE
            // A null thumbnail leaves whatever image is already shown, such as the fallback from
            // init.
            coupon.thumbnail?.let {
                binding.lviThumbnailImg.loadImage(Uri.parse(it))
            }
        }

        binding.lviTitleTxt.text = coupon.name
        // A subtitle wins over the expiry date; with neither set, the subtitle view keeps its
        // previous text and visibility.
        if (coupon.subtitle != null) {
            binding.lviSubtitleTxt.visibility = View.VISIBLE
            binding.lviSubtitleTxt.text = coupon.subtitle
        } else if (coupon.validUntil != null) {
            binding.lviSubtitleTxt.setExpirationDate(coupon.validUntil)
        }

        binding.lviRedeemBtn.bindCoupon(coupon, true, couponLayoutListener)
    }
}
