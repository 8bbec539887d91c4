/*
 * Shows a placeholder for an empty screen, made of a title, an optional subtitle and image, and an
 * action button. The init block inflates the layout into this view and then styles it in code,
 * setting padding, margins, fonts, sizes and colors, and it leaves the button hidden. Callers fill
 * in the content with bind and reach the button through actionButton to set it up and show it.
 */
package com.lorrilix.util.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScViewEmptyContentBinding
import com.lorrilix.util.util.ContextProvider

class EmptyContentView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with this view as the parent places the layout's views under this
     * ConstraintLayout.
     */
    private val binding = ScViewEmptyContentBinding.inflate(LayoutInflater.from(context), this)

    init {
        setPadding(
            /* left = */ 0,
            /* top = */ resources.getDimensionPixelSize(R.dimen.sc_default_padding),
            /* right = */ 0,
            /* bottom = */ resources.getDimensionPixelSize(R.dimen.sc_default_padding),
        )
        binding.emptyViewSubtitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Uses three default margins on each side, so a 16px margin gives 48px and narrows the
            // subtitle.
            marginStart = resources.getDimensionPixelSize(R.dimen.sc_default_margin) * 3
            marginEnd = resources.getDimensionPixelSize(R.dimen.sc_default_margin) * 3
        }
        binding.emptyViewTitle.apply {
            textSize = 18f
            typeface = ResourcesCompat.getFont(context, R.font.sc_font_bold)
            setTextColor(ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral))
        }
        binding.emptyViewSubtitle.apply {
            textSize = 14f
            typeface = ResourcesCompat.getFont(context, R.font.sc_font_regular)
            setTextColor(ContextProvider.context.getColor(R.color.sc_medium_contrast_on_primary))
        }
        binding.emptyViewButton.apply {
            setBackgroundResource(R.drawable.sc_background_white_rounded_ripple_bordered)
            elevation = 0f
            contentTxt.textSize = 16f
            contentTxt.typeface = ResourcesCompat.getFont(context, R.font.sc_font_bold)
            contentTxt.setTextColor(ContextProvider.context.getColor(R.color.sc_payment))
        }
        background = ContextCompat.getDrawable(context, R.color.sc_low_contrast_background_on_neutral_background)
        // The button starts hidden until a caller shows it through actionButton, while contentTxt
        // is made visible so its label appears once the button does.
        binding.emptyViewButton.isVisible = false
        binding.emptyViewButton.contentTxt.isVisible = true
    }

    val actionButton
        get() = binding.emptyViewButton

    /**
     * Passing null for subtitle or drawable clears that view rather than keeping its old value.
     */
    fun bind(title: CharSequence, subtitle: CharSequence? = null, drawable: Drawable? = null) {
        binding.emptyViewTitle.text = title
        binding.emptyViewSubtitle.text = subtitle
        binding.emptyViewImage.setImageDrawable(drawable)
    }
}
