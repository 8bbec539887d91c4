/*
 * Shows a rounded card button with an icon, styled from a ButtonStyle. applyStyle sets the icon
 * tint, card colours, corner radius, elevation and stroke, and rebuilds a ripple foreground that
 * matches the radius. setEnabled dims the whole layout as well as updating the enabled state.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import at.quaratro.common.databinding.ScLayoutDiscountStickerQuantityButtonBinding

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.view.ButtonStyle

class DiscountStickerQuantityButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutDiscountStickerQuantityButtonBinding.inflate(LayoutInflater.from(context), this)

    fun setIcon(icon: LorrilixImage) {
        // Converts the abstract image into a drawable resource id through the provider singleton.
        binding.icon.setImageResource(LorrilixImageProvider.getInstance().getImageResId(icon))
    }

    fun applyStyle(style: ButtonStyle) {
        setIconTintColor(style.foregroundColor)
        binding.container.apply {
            setCardBackgroundColor(style.backgroundColor)
            radius = style.cornerRadius
            // Runs after the radius is set so that the ripple mask uses the card's new corner
            // radius.
            setRippleEffect(radius)
            cardElevation = style.elevation
            // A missing border colour becomes transparent and a missing width becomes 0, so no
            // stroke is drawn.
            strokeColor = style.borderColor ?: context.getColor(android.R.color.transparent)
            strokeWidth = style.borderWidth ?: 0
        }
    }

    private fun setIconTintColor(@ColorInt color: Int) {
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps its
        // shape.
        binding.icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled button is drawn at 40% opacity. The super call still updates the view's
        // enabled state.
        binding.root.alpha = if (enabled) 1f else .4f
        super.setEnabled(enabled)
    }

    private fun setRippleEffect(cornerRadius: Float) {
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)
        val rippleColor = ContextCompat.getColorStateList(context, outValue.resourceId)

        // Mask keeps the ripple inside the rounded corners
        val maskDrawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            this.cornerRadius = cornerRadius
        }

        // If no highlight colour list is found, the foreground is cleared and no ripple is shown.
        // The opaque mask limits the ripple to the rounded shape.
        foreground = rippleColor?.let { RippleDrawable(it, null, maskDrawable) }
    }
}
