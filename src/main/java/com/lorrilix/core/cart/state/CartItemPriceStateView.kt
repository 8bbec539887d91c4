/*
 * Shows a cart item's unit price line and its total. The caller supplies the quantity and prices,
 * and all money formatting is delegated to PriceFormatter.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutCartItemPriceStateBinding
import com.lorrilix.core.support.ui.helper.PriceFormatter

class CartItemPriceStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutCartItemPriceStateBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * The unit line puts the quantity before the formatted discountedPrice, so quantity 3 gives
     * "3x " followed by that price. Both totals go to formatPricesAndStyle in the CartItemTotal
     * context.
     */
    fun setupView(quantity: Int, discountedPrice: Double, discountedValue: Double, value: Double) {
        binding.quantifiedPriceTxt.text = quantity.toString() + "x " + PriceFormatter.format(discountedPrice)
        binding.totalPriceTxt.text = PriceFormatter.formatPricesAndStyle(
                discountedValue,
                value,
                PriceFormatter.PricePresentationContext.CartItemTotal
        )

    }
}
