/*
 * Shows an error banner with an icon, a message and a tinted background. Construction inflates the
 * layout, sets the fixed error icon and styles the view from the global stylesheet; callers then
 * set the text and may restyle it later.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerErrorBinding

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init so the binding already exists when init runs.
     */
    private val binding = ScLayoutDiscountStickerErrorBinding.inflate(LayoutInflater.from(context), this)

    private val style by lazy {
        StylesheetProvider.stylesheet.discountStickerDialogStyle.errorStyle
    }

    init {
        binding.errorIcon.setLorrilixImage(LorrilixImage.APPLY_DISCOUNT_STICKER_ERROR)
        // The lazy style is first read here, during construction.
        applyStyle(style)
    }

    fun setErrorMessage(message: String) {
        binding.errorMessage.text = message
    }

    fun applyStyle(style: Style) {
        binding.errorMessage.applyStyle(style.textStyle)

        // SRC mode replaces the background's colors with the parsed color rather than mixing them.
        binding.container.background.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(LorrilixColor.parse(style.backgroundColor), BlendModeCompat.SRC)
    }

    /**
     * The default text color is resolved through ContextProvider each time a Style is built
     * without a textStyle.
     */
    data class Style(
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_failure_20),
        val textStyle: TextStyle = TextStyle(
            R.font.sc_font_bold,
            ContextProvider.context.getColor(R.color.sc_failure)
        )
    )
}
