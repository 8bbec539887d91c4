/*
 * Shows the first supplemental cost of an evaluated cart item, together with the item's totals.
 * The label depends on the cost type: deposit and shipping use a shared plural template with a
 * type word, RAW shows the cost's name unchanged, and other types use the template with the name.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartItemSupplementalCostsStateBinding
import com.lorrilix.core.networking.SupplementalCostType
import com.lorrilix.core.networking.cart.SupplementalCost
import com.lorrilix.core.support.ui.helper.PriceFormatter

class CartItemSupplementalCostsStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ScLayoutCartItemSupplementalCostsStateBinding
        .inflate(LayoutInflater.from(context), this)

    fun setupView(supplementalCosts: List<SupplementalCost>, discountedValue: Double, value: Double) {
        // Only the first entry is shown. An empty list throws IndexOutOfBoundsException, and the
        // factory calls this only after checking the list is non-empty.
        val supplementalCost = supplementalCosts[0]
        binding.supplementalCostsTxt.text = when (supplementalCost.type) {
            // The quantity both selects the plural form and fills the first format argument,
            // followed by the formatted price and a label. For example, quantity 2 picks the form
            // for 2 and prints 2.
            SupplementalCostType.DEPOSIT ->
                context.resources.getQuantityString(R.plurals.sc_cart_supplemental_costs, supplementalCost.quantity,
                        supplementalCost.quantity, PriceFormatter.format(supplementalCost.price), context.getString(R.string.sc_cart_deposit))

            SupplementalCostType.SHIPPING -> {
                when (supplementalCost.value) {
                    // Shipping with a value of exactly 0.0 shows the free-shipping text. This
                    // check reads value, while the template displays price.
                    0.0 -> context.getString(R.string.sc_cart_free_shipping)
                    else -> context.resources.getQuantityString(R.plurals.sc_cart_supplemental_costs, supplementalCost.quantity,
                            supplementalCost.quantity, PriceFormatter.format(supplementalCost.price), context.getString(R.string.sc_cart_shipping))
                }
            }

            SupplementalCostType.RAW -> supplementalCost.name

            else ->
                context.resources.getQuantityString(R.plurals.sc_cart_supplemental_costs, supplementalCost.quantity,
                        supplementalCost.quantity, PriceFormatter.format(supplementalCost.price), supplementalCost.name)
        }

        // The totals use the SupplementalCosts presentation context rather than the CartItemTotal
        // context used by the price view.
        binding.totalPriceTxt.text = PriceFormatter.formatPricesAndStyle(discountedValue, value,
                PriceFormatter.PricePresentationContext.SupplementalCosts)
    }
}
