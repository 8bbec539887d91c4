/*
 * Renders a coupon as a padded, elevated card with an optional large detail image above an inner
 * coupon view and a more-details hint. bindCoupon shows the large image when the details carry a
 * detail image URL. It hides the inner view's thumbnail whenever the details have a coupon image,
 * so the two pictures are not shown together. Card clicks reach the listener only for coupons with
 * a details description.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDefaultCouponListCouponBinding
import com.lorrilix.core.support.extensions.loadImage
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImages

class DefaultCouponListCouponLayout @JvmOverloads constructor(
    context: Context,
    private val couponLayoutListener: CouponLayoutListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CouponLayout {

    private val binding = ScLayoutDefaultCouponListCouponBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once at construction and reused to round the detail image on every bind.
     */
    private val cornerRadius: Float = context.resources.getDimension(R.dimen.sc_big_radius)

    init {
        binding.ldviMoreDetailsTxt.setLorrilixImages(end = LorrilixImage.CHEVRON_LIGHT_GRAY)
        background = ContextCompat.getDrawable(context, R.drawable.sc_drawable_low_contrast_background_on_neutral_big_radius_ripple)

        clipChildren = false
        clipToPadding = false

        elevation = resources.getDimension(R.dimen.sc_default_elevation)

        // getDimension returns pixels as a float, and toInt truncates, so 12.75 becomes 12.
        val padding = resources.getDimension(R.dimen.sc_small_padding).toInt()
        setPadding(padding, padding, padding, padding)
    }

    override val actionButton: View get() {
        // Looked up by id on each access, inside the inner coupon view rather than through this
        // binding.
        return binding.ldviCouponLyt.findViewById<View>(R.id.lviRedeemBtn)
    }

    override val view: View get() {
        return this
    }

    override fun bindCoupon(coupon: UICoupon) {
        val detailImageUrl = coupon.details?.couponImage?.detailImageUrl
        if (detailImageUrl != null) {
            binding.ldviImage.visibility = View.VISIBLE
            binding.ldviImage.loadImage(
                Uri.parse(detailImageUrl),
                cornerRadius = cornerRadius
            )
        } else {
            binding.ldviImage.visibility = View.GONE
        }

        binding.ldviCouponLyt.setCoupon(
            coupon,
            coupon.details?.couponImage != null,
            couponLayoutListener
        )

        if (coupon.details?.detailsDescription != null) {
            binding.ldviMoreDetailsTxt.visibility = View.VISIBLE
            // Setting the listener also makes the card clickable again after an earlier bind
            // cleared it.
            setOnClickListener {
                couponLayoutListener?.onCouponViewClick(coupon)
            }
        } else {
            setOnClickListener(null)
            isClickable = false
            binding.ldviMoreDetailsTxt.visibility = View.GONE
        }
    }
}
