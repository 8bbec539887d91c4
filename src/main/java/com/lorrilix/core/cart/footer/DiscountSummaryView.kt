/*
 * Savings row of the cart footer, showing a negated savings amount, a disclosure chevron and a
 * tappable background. Styling comes from the global stylesheet and is applied once at
 * construction. setSavings then updates the text and tap behaviour for each evaluation.
 */
package com.lorrilix.core.cart.footer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountSummaryViewBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.TextStyle

class DiscountSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ScLayoutDiscountSummaryViewBinding = ScLayoutDiscountSummaryViewBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * Read anew on each access, but only used in init, so later stylesheet changes do not restyle
     * an existing view.
     */
    private val style: Style
        get() = StylesheetProvider.stylesheet.discountSummaryStyle

    init {
        binding.savingsArrowImageView.setLorrilixImage(LorrilixImage.CHEVRON_GRAY)
        applyStyle(style)
    }


    private fun applyStyle(style: Style) {
        binding.backgroundView.setBackgroundColor(style.backgroundColor)

        binding.savingsArrowImageView.imageTintList =
            ColorStateList.valueOf(style.disclosureIndicatorColor)

        binding.savingsLabelTextView.applyStyle(style.discountTitleLabelStyle)
        binding.savingsPriceTextView.applyStyle(style.discountLabelStyle)
    }

    fun setSavings(savings: Double, discountViewOnClickHandler: (() -> Unit)?) {
        // A zero amount clears the text only, leaving chevron visibility, background and any
        // earlier click listener as they were.
        if (PriceFormatter.isFormattedPriceZero(savings)) {
            binding.savingsPriceTextView.text = ""
        } else {
            // Savings are negated for display, so a saving of 2.5 is formatted from -2.5.
            binding.savingsPriceTextView.text = PriceFormatter.format(-savings)
            // With a handler, the whole row becomes clickable and shows the chevron. Without one,
            // the chevron and background are removed, though an earlier click listener stays set.
            if (discountViewOnClickHandler != null) {
                binding.savingsArrowImageView.visibility = View.VISIBLE
                setBackgroundResource(R.drawable.sc_drawable_low_contrast_background_on_neutral_ripple)
                setOnClickListener { discountViewOnClickHandler() }
            } else {
                binding.savingsArrowImageView.visibility = View.GONE
                background = null
            }
        }
    }

    /**
     * Defaults resolve colours through ContextProvider.context when a Style is created, so that
     * context must be available by then.
     */
    data class Style(
        val backgroundColor: Int = ContextCompat.getColor(ContextProvider.context, R.color.sc_neutral_background),
        val disclosureIndicatorColor: Int = ContextCompat.getColor(ContextProvider.context, R.color.sc_low_contrast_on_neutral),
        val discountTitleLabelStyle: TextStyle =
            TextStyle(textColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_low_contrast_on_neutral)),
        val discountLabelStyle: TextStyle =
            TextStyle(R.font.sc_font_bold, ContextCompat.getColor(ContextProvider.context, R.color.sc_total_savings_text))
    )

}
