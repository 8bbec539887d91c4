/*
 * A quantity picker card for the discount sticker dialog: a count label sits between a decrement
 * button and an increment button, and the card is styled from the global stylesheet when the view
 * is built. Clicks keep currentQuantity between 1 and maxQuantity. One update routine then
 * rewrites the label, notifies the registered listener and enables or disables each button at the
 * range ends. The listener is only stored when registered, so a caller sees only changes made
 * after that.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerProductQuantityBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.util.ColorUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import com.lorrilix.util.view.style.applyBorder

internal class DiscountStickerQuantitySelectorView @JvmOverloads constructor(context: Context,
                                                                             attrs: AttributeSet? = null,
                                                                             defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = ScLayoutDiscountStickerProductQuantityBinding.inflate(LayoutInflater.from(context), this)

    private var onQuantityChangedListener: ((currentCount: Int) -> Unit)? = null

    /**
     * Starts at 1, the lower bound. Only the button clicks change it, because the setter is
     * private.
     */
    var currentQuantity = 1
        private set

    /**
     * The upper bound for clicks. It is read on each increment click and when the button states
     * are recomputed.
     */
    var maxQuantity = 5

    init {
        // style is a getter with no backing field, so reading it here, before its declaration,
        // still returns the stylesheet's current value.
        applyStyle(style)
        binding.quantity.text = currentQuantity.toString()
        with(binding.incrementQuantityButton) {
            setIcon(LorrilixImage.QUANTITY_BUTTON_INCREASE)
            setOnClickListener {
                // At the bound the count stays the same, yet the UI update and the listener still
                // run, so the listener can receive the same value again.
                if (currentQuantity < maxQuantity) ++currentQuantity
                updateUiWithQuantity(currentQuantity)
            }
        }
        with(binding.decrementQuantityButton) {
            setIcon(LorrilixImage.QUANTITY_BUTTON_DECREASE)
            setOnClickListener {
                // Uses the same guard as the increment button, with 1 as the floor, so the count
                // never drops below 1.
                if (currentQuantity > 1) --currentQuantity
                updateUiWithQuantity(currentQuantity)
            }
            // The count starts at 1, so decreasing stays unavailable until the first increment.
            isEnabled = false
        }
    }

    /**
     * Runs after every click. The listener is called before the button states are recomputed.
     */
    private fun updateUiWithQuantity(quantity: Int) {
        binding.quantity.text = quantity.toString()
        onQuantityChangedListener?.invoke(quantity)
        // With maxQuantity 5, quantity 5 disables increment and keeps decrement enabled, while
        // quantity 1 does the opposite.
        binding.incrementQuantityButton.isEnabled = quantity  < maxQuantity
        binding.decrementQuantityButton.isEnabled = quantity > 1
    }

    fun setOnQuantityChangedListener(onQuantityChangedListener: (currentCount: Int) -> Unit) {
        this.onQuantityChangedListener = onQuantityChangedListener
    }

    /**
     * Looked up on each read, so it reflects whatever stylesheet StylesheetProvider holds at that
     * moment.
     */
    private val style: Style
        get() = StylesheetProvider.stylesheet.discountStickerDialogStyle.quantitySelectorStyle

    private fun applyStyle(style: Style) {
        binding.quantitySelectorCard.setCardBackgroundColor(LorrilixColor.parse(style.backgroundColor))
        binding.quantitySelectorCard.radius = style.cornerRadius
        binding.quantitySelectorCard.cardElevation = style.elevation
        binding.title.applyStyle(style.titleStyle)
        binding.quantity.applyStyle(style.quantityCounterStyle)
        binding.decrementQuantityButton.applyStyle(style.decrementButtonStyle)
        binding.incrementQuantityButton.applyStyle(style.incrementButtonStyle)
        // The border is optional; when it is null, no border is applied to the card.
        style.border?.let { binding.quantitySelectorCard.applyBorder(it) }
    }

    /**
     * Appearance settings for the selector. The defaults are built from app colour resources
     * through ContextProvider when a Style is created, and most are derived from sc_payment,
     * lightened by a different factor for each part.
     */
    data class Style(
        val backgroundColor: LorrilixColor = LorrilixColor.Raw(ColorUtils.getLighterColor(ContextCompat.getColor(ContextProvider.context, R.color.sc_payment), 0.97f)),
        val cornerRadius: Float = ConverterUtils.convertDpToPx(16f),
        val border: Border? = null,
        val elevation: Float = 0f,
        val titleStyle: TextStyle = TextStyle(textColor = ContextProvider.context.getColor(R.color.sc_low_contrast_on_neutral)),
        val quantityCounterStyle: TextStyle = TextStyle(font = R.font.sc_font_bold),
        val incrementButtonStyle: ButtonStyle = ButtonStyle(
            ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.88F),
            ContextProvider.context.getColor(R.color.sc_payment),
            ConverterUtils.convertDpToPx(16F),
            0f,
            ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.75F),
            ConverterUtils.convertDpToPx(1)
        ),
        val decrementButtonStyle: ButtonStyle = ButtonStyle(
            ColorUtils.getLighterColor(ContextCompat.getColor(ContextProvider.context, R.color.sc_payment), 0.97F),
            ContextProvider.context.getColor(R.color.sc_payment),
            ConverterUtils.convertDpToPx(16F),
            0f,
            ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.75F),
            ConverterUtils.convertDpToPx(1)
        )
    )

}
