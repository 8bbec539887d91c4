/*
 * Shows a coupon's redeem action as a button that switches between redeemed and unredeemed looks.
 * bindCoupon restores full opacity, applies the coupon's redeemed flag through setRedeemed and
 * routes clicks to the listener. setRedeemed stores the flag, can start a fade on the parent, and
 * then calls updateUI. updateUI sets text, icon, colors, elevation and a gradient background from
 * the stylesheet style that matches the stored flag.
 */
package com.lorrilix.core.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.lorrilix.core.coupon.CouponActionButtonListener
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.IconButton

class CouponRedeemButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IconButton(context, attrs, defStyleAttr) {

    /**
     * Whether the bound coupon is currently redeemed
     */
    private var isRedeemed: Boolean = false

    /**
     * Return the style matching [isRedeemed] state
     */
    private val buttonStyle: ButtonStyle
        get() = if (isRedeemed) StylesheetProvider.stylesheet.redeemedCouponButtonStyle else StylesheetProvider.stylesheet.unredeemedCouponButtonStyle

    init {
        foreground = ContextCompat.getDrawable(context, R.drawable.sc_drawable_transparent_button_radius_ripple)
    }

    fun bindCoupon(coupon: UICoupon, animated: Boolean, listener: CouponActionButtonListener?) {

        alpha = 1f
        setRedeemed(coupon.isRedeemed, animated)
        setOnClickListener { listener?.onActionButtonClick(coupon) }
    }

    fun setRedeemed(isRedeemed: Boolean, animated: Boolean) {
        // This must be stored before updateUI runs, because buttonStyle reads the field, not the
        // parameter.
        this.isRedeemed = isRedeemed

        if(animated)
            // When animated is true, the button must already sit in a ViewGroup parent, or this
            // cast throws. The fade covers only this view, and it animates the changes that
            // updateUI makes next.
            TransitionManager.beginDelayedTransition(parent as ViewGroup, Fade().addTarget(this))
        updateUI(isRedeemed)
    }

    /**
     * Setup the views according to current redeemed status
     *
     */
    private fun updateUI(redeemed:Boolean) {

        // text
        if(redeemed) {
            setText(R.string.sc_coupons_redeemed)
            setIcon(LorrilixImage.COUPON_REDEEMED)
        } else {
            setText(R.string.sc_coupons_redeem)
            setIcon(LorrilixImage.COUPON_UNREDEEMED)
        }

        // colors
        setTextColor(buttonStyle.foregroundColor)
        setIconTintColor(buttonStyle.foregroundColor)

        // elevation
        elevation = buttonStyle.elevation

        // background
        if(background !is GradientDrawable) {
            // Any background that is not a GradientDrawable is replaced here, so the styling block
            // below always has a gradient to work on.
            setBackgroundResource(R.drawable.sc_drawable_payment_gradient)
        }

        // gradient
        val backgroundDrawable = background
        if(backgroundDrawable is GradientDrawable) {
            // mutate() stops the recoloring from spreading to other views that share this
            // drawable's state.
            backgroundDrawable.mutate()
            backgroundDrawable.setColor(buttonStyle.backgroundColor)
            backgroundDrawable.cornerRadius = buttonStyle.cornerRadius
            // A null border width gives a zero-width stroke, and a null border color falls back to
            // transparent.
            backgroundDrawable.setStroke(buttonStyle.borderWidth ?: 0, buttonStyle.borderColor
                    ?: ContextCompat.getColor(context, android.R.color.transparent))
        }
    }
}
