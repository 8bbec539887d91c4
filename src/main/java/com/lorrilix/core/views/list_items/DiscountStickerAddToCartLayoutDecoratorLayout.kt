package com.lorrilix.core.views.list_items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutAddToCartLayoutDecoratorBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerAddToCartLayoutDecoratorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AddToCartLayoutDecoratorLayout {

    override var type: AddToCartLayoutDecoratorLayoutType = AddToCartLayoutDecoratorLayoutType.DiscountSticker
    override val tapHandler: AddToCartLayoutDecoratorLayout.TapHandler? get() = currentTapHandler
    private var currentTapHandler: AddToCartLayoutDecoratorLayout.TapHandler? = null
    override fun setTapHandler(tapHandler: AddToCartLayoutDecoratorLayout.TapHandler?) { currentTapHandler = tapHandler }
    override val tooltipAnchor: View
        get() = binding.applyButton

    override val view: View
        get() = binding.root

    /**
     * Declared before init, so binding exists when init runs; tooltipAnchor and view read it only
     * when accessed.
     */
    val binding = ScLayoutAddToCartLayoutDecoratorBinding.inflate(LayoutInflater.from(context), this)
    val style = StylesheetProvider.stylesheet.discountStickerAddToCartLayoutDecoratorStyle

    init {
        binding.icon.setLorrilixImage(LorrilixImage.APPLY_DISCOUNT_STICKER_BADGE)
        binding.applyButton.setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.APPLY_DISCOUNT_STICKER_BUTTON))

        binding.applyButton.setOnClickListener {
            tapHandler?.onTapped(this)
        }
        applyStyle(style)
    }

    /**
     * The style parameter shadows the style property, so any Style passed in is applied instead of
     * the stylesheet one.
     */
    private fun applyStyle(style: Style) {
        binding.applyButton.applyButtonStyle(style.applyButtonStyle)
        // The ripple uses the button's own corner radius so it matches the button's shape.
        binding.applyButton.setRippleEffect(style.applyButtonStyle.cornerRadius)

        // Consume taps on root
        binding.root.setOnClickListener {  }

        binding.discountStickerTitle.applyStyle(style.discountLabelTextStyle)
        binding.root.setBackgroundColor(style.backgroundColor)
    }

    /**
     * The defaults read ContextProvider.context when a Style is created, so that context must be
     * set before any Style is built from defaults.
     */
    data class Style(
        @ColorInt val backgroundColor: Int = ContextProvider.context.getColor(R.color.sc_payment_light),
        val discountLabelTextStyle: TextStyle = TextStyle(R.font.sc_font_bold, ContextProvider.context.getColor(R.color.sc_payment)),
        val applyButtonStyle: ButtonStyle = ButtonStyle(
            0,
            ContextProvider.context.getColor(R.color.sc_payment),
            ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
            0f,
            font = R.font.sc_font_bold
        )
    )
}
