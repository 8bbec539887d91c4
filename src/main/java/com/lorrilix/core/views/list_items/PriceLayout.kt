/*
 * Shows a price block stacked toward the bottom end: the formatted current price, a condition line
 * and a per-unit line. Callers push values through updateUi, and the deprecated updateUI only
 * forwards to it.
 */
package com.lorrilix.core.views.list_items

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import at.quaratro.common.databinding.ScLayoutPriceDescriptorBinding
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.support.ui.helper.PriceFormatter.PricePresentationContext

class PriceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the binding's views become children of this
     * LinearLayout.
     */
    private val binding: ScLayoutPriceDescriptorBinding =
        ScLayoutPriceDescriptorBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM or Gravity.END
    }

    @Deprecated(
        message = "The priceBold parameter is not used anymore and replaced by PresentationContext " +
                "this method now fallbacks to default PresentationContext " +
                "which is bold for regular price and not bold for strikethrough price",
        replaceWith = ReplaceWith(
            expression = "updateUi(discountedPrice, basePrice, priceDescription, pricePerUnit, presentationContext)"
        )
    )
    fun updateUI(
        discountedPrice: Double?,
        basePrice: Double?,
        priceDescription: String?,
        pricePerUnit: String?,
        priceBold: Boolean
    ) {
        // priceBold is not passed on; a null presentation context is sent in its place.
        updateUi(
            discountedPrice = discountedPrice,
            basePrice = basePrice,
            priceDescription = priceDescription,
            pricePerUnit = pricePerUnit,
            presentationContext = null
        )
    }

    fun updateUi(
        discountedPrice: Double?,
        basePrice: Double?,
        priceDescription: String?,
        pricePerUnit: String?,
        presentationContext: PricePresentationContext?
    ) {
        // With no discounted price the price text is left as it was; a missing base price reaches
        // the formatter as 0.0.
        discountedPrice?.let {
            binding.lpdPriceTxt.text = PriceFormatter.formatPricesAndStyle(
                discountedPrice = it,
                strikeThroughPrice = basePrice ?: 0.0,
                presentationContext = presentationContext
            )
        }

        // The condition line shows only when both prices exist and isFormattedPriceEqual reports
        // them unequal, e.g. base 2.0 and discounted 1.5; otherwise it is cleared.
        if (basePrice != null && discountedPrice != null && !PriceFormatter.isFormattedPriceEqual(
                basePrice,
                discountedPrice
            )
        ) {
            binding.lpdDiscountConditionTxt.text = priceDescription
        } else {
            binding.lpdDiscountConditionTxt.setText("")
        }

        binding.lpdPerUnitTxt.text = pricePerUnit
    }
}
