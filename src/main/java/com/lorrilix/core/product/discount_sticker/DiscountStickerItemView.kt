/*
 * Shows one discount sticker in a chooser: a name, a badge image, and a card whose look switches
 * between two styles taken from the global stylesheet. Construction inflates the layout, sets a
 * badge image and applies the deselected style without animation, while bind only sets the name
 * text. setUiMode switches styles only when the mode actually changes. The switch animates the
 * card's background and stroke colors, and every other style property changes at once.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.helper.FloatProperty
import at.quaratro.additiveanimations.helper.evaluators.ColorEvaluator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerItemBinding

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.applyBorder
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutDiscountStickerItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read through a getter, so each access looks up the current stylesheet instead of a value
     * captured at construction.
     */
    private val style get() = StylesheetProvider.stylesheet.discountStickerDialogStyle.stickerChooserStyle

    /**
     * Starts as DESELECTED to match the style applied in init, so a first setUiMode(DESELECTED)
     * does nothing.
     */
    private var currentUiMode = Mode.DESELECTED

    init {
        binding.discountBadgeImage.setLorrilixImage(LorrilixImage.APPLY_DISCOUNT_STICKER_BADGE)

        applyStyle(style.deselectedStickerStyle)
    }

    fun bind(discountSticker: DiscountSticker) {
        binding.discountName.text = discountSticker.name
    }

    fun setUiMode(mode: Mode) {
        // Setting the mode it already has returns early, so rebinding with the same mode does not
        // restart the color animation.
        if (mode != currentUiMode) {
            currentUiMode = mode
            when (mode) {
                Mode.SELECTED -> applyStyle(style.selectedStickerStyle, true)
                Mode.DESELECTED -> applyStyle(style.deselectedStickerStyle, true)
            }
        }
    }

    /**
     * Text style, corner radius, elevation, image and tint are applied immediately whatever
     * animate is. Only the background and stroke colors differ between the animated and direct
     * paths.
     */
    private fun applyStyle(style: Style, animate: Boolean = false) {
        binding.discountName.applyStyle(style.discountTextStyle)
        binding.discountStickerCard.radius = style.cornerRadius
        binding.discountStickerCard.cardElevation = style.elevation
        binding.discountBadgeImage.setLorrilixImage(style.image)
        // When imageTint is null, let yields null, which clears any tint left by the previous
        // style.
        binding.discountBadgeImage.imageTintList = style.imageTint?.let { ColorStateList.valueOf(LorrilixColor.parse(it)) }

        if (animate) {
            // Colors are animated as floats: ColorEvaluator interpolates between the current and
            // target values, and the setter converts each frame's float back to an int color.
            AdditiveAnimator.animate(binding.discountStickerCard)
                .property(LorrilixColor.parse(style.backgroundColor).toFloat(), ColorEvaluator(), FloatProperty.create("cardBackground",
                    { binding.discountStickerCard.cardBackgroundColor.defaultColor.toFloat() }, { _, f -> binding.discountStickerCard.setCardBackgroundColor(f.toInt()) }))
                .also { animator ->
                    style.border?.let {
                        // Only the stroke color is animated here, and the border's width is not
                        // set on this path.
                        val parsedColor = LorrilixColor.parse(it.color).toFloat()
                        // If the card has no stroke color yet, the getter returns the target
                        // color, so the stroke starts at its end value.
                        animator.property(parsedColor, ColorEvaluator(), FloatProperty.create("strokeColor",
                            { binding.discountStickerCard.strokeColorStateList?.defaultColor?.toFloat() ?: parsedColor }, { _, f -> binding.discountStickerCard.setStrokeColor(f.toInt()) }))
                    }
                }
                .start()
        } else {
            binding.discountStickerCard.setCardBackgroundColor(LorrilixColor.parse(style.backgroundColor))
            // A null border leaves whatever stroke the card already has.
            style.border?.let { binding.discountStickerCard.applyBorder(it) }
        }
    }


    /**
     * image is not open and each subclass passes a fixed icon, so the icon can only be changed by
     * choosing the other style.
     */
    sealed class Style(
        open val backgroundColor: LorrilixColor,
        open val discountTextStyle: TextStyle,
        open val imageTint: LorrilixColor? = null,
        val image: LorrilixImage,
        open val cornerRadius: Float,
        open val elevation: Float,
        open val border: Border?,
    ) {

        /**
         * The defaults convert dp to px and read a color through ContextProvider.context when an
         * instance is created, so that context must be available by then.
         */
        data class DeselectedStyle(
            override val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_neutral_background),
            override val discountTextStyle: TextStyle = TextStyle(R.font.sc_font_bold, ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral)),
            override val imageTint: LorrilixColor? = null,
            override val cornerRadius: Float = ConverterUtils.convertDpToPx(12f),
            override val elevation: Float = 0f,
            override val border: Border? = Border(ConverterUtils.convertDpToPx(1f).toInt(), LorrilixColor.Res(R.color.sc_separator_color)),
        ) : Style(backgroundColor, discountTextStyle, imageTint, LorrilixImage.DISCOUNT_STICKER_ICON_DESELECTED, cornerRadius, elevation, border)


        /**
         * Apart from its icon, this differs from DeselectedStyle only in its background color and
         * border color.
         */
        data class SelectedStyle(
            override val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_payment_light),
            override val discountTextStyle: TextStyle = TextStyle(R.font.sc_font_bold, ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral)),
            override val imageTint: LorrilixColor? = null,
            override val cornerRadius: Float = ConverterUtils.convertDpToPx(12f),
            override val elevation: Float = 0f,
            override val border: Border? = Border(ConverterUtils.convertDpToPx(1f).toInt(), LorrilixColor.Res(R.color.sc_payment)),
        ) : Style(backgroundColor, discountTextStyle, imageTint, LorrilixImage.DISCOUNT_STICKER_ICON_SELECTED, cornerRadius, elevation, border)
    }


    enum class Mode {
        SELECTED,
        DESELECTED
    }
}
