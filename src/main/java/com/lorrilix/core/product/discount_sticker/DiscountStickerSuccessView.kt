/*
 * Shows a success sticker, an icon and a message on a colored container, inflated from a
 * view-binding layout into this LinearLayout. Every constructor ends in the three-argument one,
 * which inflates the layout, sets the icon and applies the stylesheet's success style. Callers
 * then set the text through setSuccessMessage and may restyle with applyStyle.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerSuccessBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerSuccessView : LinearLayout {

    /**
     * The default text color is read through ContextProvider.context whenever a Style is built
     * with that default.
     */
    data class Style(
        val backgroundColor: LorrilixColor =
            LorrilixColor.Res(R.color.sc_success_40),
        val textStyle: TextStyle =
            TextStyle(
                R.font.sc_font_bold,
                ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral)
            )
    )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(
        context, attributeSet, defStyleAttr
    ) {
        binding = ScLayoutDiscountStickerSuccessBinding.inflate(LayoutInflater.from(context), this)

        binding.successIcon.setLorrilixImage(LorrilixImage.APPLY_DISCOUNT_STICKER_SUCCESS)

        applyStyle(style)
    }

    /**
     * First read by the applyStyle call in the constructor, so the stylesheet must be ready before
     * the view is created.
     */
    private val style: Style by lazy {
        StylesheetProvider.stylesheet.discountStickerDialogStyle.successStyle
    }

    private val binding: ScLayoutDiscountStickerSuccessBinding

    fun setSuccessMessage(message: String) {
        binding.successMessage.text = message
    }

    fun applyStyle(style: Style) {
        binding.successMessage.applyStyle(style.textStyle)
        // SRC mode paints the parsed background color in place of the drawable's own colors.
        binding.container.background.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                LorrilixColor.parse(style.backgroundColor),
                BlendModeCompat.SRC
            )
        )
    }
}
