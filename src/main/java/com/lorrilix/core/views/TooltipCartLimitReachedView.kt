package com.lorrilix.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutTooltipCartLimitReachedBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.util.TextStyleUtil

/**
 * Tooltip content shown when the cart is full: a bold headline above the maximum number of items
 * per purchase (its number in bold), in the prominent tooltip's text color.
 */
class TooltipCartLimitReachedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutTooltipCartLimitReachedBinding.inflate(LayoutInflater.from(context), this)

    init {
        val textColor = StylesheetProvider.stylesheet.tooltipProminentStyle.textStyle.textColor
        binding.ltclrTitleTxt.setTextColor(textColor)
        binding.ltclrDescriptionTxt.setTextColor(textColor)
        binding.ltclrTitleTxt.typeface = ResourcesCompat.getFont(context, R.font.sc_font_bold)
        binding.ltclrTitleTxt.setText(R.string.sc_cart_limit_max_reached)
    }

    fun setCartLimit(cartLimit: Int) {
        val boldPart = resources.getString(R.string.sc_cart_limit_info_bold_part, cartLimit)
        binding.ltclrDescriptionTxt.text = TextStyleUtil.makeSectionsBold(resources.getString(R.string.sc_cart_limit_info_message, boldPart), boldPart)
    }
}
