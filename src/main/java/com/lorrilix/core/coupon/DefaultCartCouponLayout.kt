/*
 * Renders a coupon as a cart row with a thumbnail, title, optional subtitle and a remove button
 * styled from the shared stylesheet. bindCoupon can run again on the same instance, so it resets
 * the thumbnail and the click handling on each call. Button and row clicks go to the optional
 * listener and do nothing when no listener was given.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDefaultCartCouponBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.extensions.loadImage
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class DefaultCartCouponLayout @JvmOverloads constructor(
    context: Context,
    private val couponLayoutListener: CouponLayoutListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CouponLayout {

    private val binding = ScLayoutDefaultCartCouponBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.lcviThumbnailImg.setLorrilixImage(LorrilixImage.COUPON_FALLBACK)
        setBackgroundResource(R.color.sc_low_contrast_background_on_neutral_background)
        binding.lcviRemoveBtn.setLorrilixImage(LorrilixImage.QUANTITY_BUTTON_REMOVE)
    }

    override val actionButton: View get() {
        return binding.lcviRemoveBtn
    }

    override val view: View get() {
        return this
    }

    override fun bindCoupon(coupon: UICoupon) {
        binding.lcviSubtitleTxt.visibility = if (coupon.subtitle != null) View.VISIBLE else View.GONE

        if (coupon.thumbnail != null) {
            binding.lcviThumbnailImg.loadImage(coupon.thumbnail.toUri())
        } else {
            // Resets to the fallback so that a reused row does not keep the previous coupon's
            // image.
            binding.lcviThumbnailImg.setLorrilixImage(LorrilixImage.COUPON_FALLBACK)
        }

        binding.lcviTitleTxt.text = coupon.name
        binding.lcviSubtitleTxt.text = coupon.subtitle

        val buttonStyle = StylesheetProvider.stylesheet.removeCouponFromCartButtonStyle
        binding.lcviRemoveBtn.elevation = buttonStyle.elevation

        binding.lcviRemoveBtn.imageTintList =
            ColorStateList.valueOf(buttonStyle.foregroundColor)

        val background = binding.lcviRemoveBtn.background

        // If the button background is not a GradientDrawable, only elevation and tint are styled.
        val rippleDrawable = background as? GradientDrawable?
        rippleDrawable?.mutate()
        rippleDrawable?.setColor(buttonStyle.backgroundColor)
        rippleDrawable?.cornerRadius = buttonStyle.cornerRadius
        // A null border width draws no stroke, and a null border color falls back to transparent.
        rippleDrawable?.setStroke(
            buttonStyle.borderWidth ?: 0,
            buttonStyle.borderColor
                ?: ContextCompat.getColor(binding.root.context, android.R.color.transparent)
        )

        binding.lcviRemoveBtn.setOnClickListener {
            couponLayoutListener?.onActionButtonClick(coupon)
        }

        // Setting a listener makes a view clickable, so both are cleared first; otherwise a row
        // reused from a coupon that had a description would stay clickable. A listener is added
        // back only when both details and detailsDescription are present.
        setOnClickListener(null)
        isClickable = false
        coupon.details?.let { details ->
            if (details.detailsDescription != null) {
                setOnClickListener {
                    couponLayoutListener?.onCouponViewClick(coupon)
                }
            }
        }
    }
}
