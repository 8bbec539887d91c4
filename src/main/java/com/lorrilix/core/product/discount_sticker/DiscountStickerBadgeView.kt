/*
 * Renders a discount sticker as a rounded, coloured badge whose text is the sticker's name. The
 * style comes from the shared stylesheet and is applied once, in the constructor, through
 * applyStyle. That method builds the background, an optional border, a leading icon, the text
 * style and the elevation. After that, bind only updates the text.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerBadgeViewBinding

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.applyBorder
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * This is a getter, not a stored value, so each access reads the stylesheet that
     * StylesheetProvider holds at that moment.
     */
    val style get() = StylesheetProvider.stylesheet.discountStickerBadgeStyle

    /**
     * Inflating with this view as the parent attaches the layout's views directly under this
     * FrameLayout.
     */
    private val binding: ScLayoutDiscountStickerBadgeViewBinding = ScLayoutDiscountStickerBadgeViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyStyle(style)
    }

    fun bind(discountSticker: DiscountSticker) {
        binding.discountName.text = discountSticker.name
    }

    /**
     * Each call builds the background again from the drawable resource, so settings from an
     * earlier style do not carry over. The resource must be a GradientDrawable, or the cast
     * throws.
     */
    fun applyStyle(style: Style) {
        val background = ContextCompat.getDrawable(
            context,
            R.drawable.sc_background_white_rounded

        ) as GradientDrawable

        // mutate gives this drawable its own state, so setting the radius and colour does not
        // change other drawables loaded from the same resource.
        background.mutate()
        background.cornerRadius = style.cornerRadius
        background.setColor(LorrilixColor.parse(style.backgroundColor))

        style.border?.let {
            background.applyBorder(it)
        }

        this.background = background

        // takeIf yields null when showImage is false, which clears the start drawable. The top,
        // end and bottom slots are always set to null.
        binding.discountName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.getLorrilixImage(LorrilixImage.APPLY_DISCOUNT_STICKER_BADGE).takeIf { style.showImage },
                null, null, null
        )
        binding.discountName.applyStyle(style.discountTextStyle)
        elevation = style.elevation
    }

    /**
     * By default the badge has a light payment-colour background, bold text in the payment colour,
     * no elevation, a 50dp corner radius converted to pixels, a visible icon and no border.
     */
    data class Style(
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_payment_light),
        val discountTextStyle: TextStyle = TextStyle(
                font = R.font.sc_font_bold,
                textColor = ContextProvider.context.getColor(R.color.sc_payment)
        ),
        val elevation: Float = 0f,
        val cornerRadius: Float = ConverterUtils.convertDpToPx(50f),
        val showImage: Boolean = true,
        val border: Border? = null
    )
}
