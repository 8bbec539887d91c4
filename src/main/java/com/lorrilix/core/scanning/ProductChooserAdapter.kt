/*
 * Shows products in a RecyclerView and lets the user pick one, which selectedProduct returns.
 * selectedPosition is the shared state: onBindViewHolder compares each row with it, and a row's
 * click listener moves it and asks for the old and new rows to be rebound, so the check mark and
 * background follow the selection. Each row shows an image, the name, one styled text of unit
 * description and price, and an age badge when the product is age restricted.
 */
package com.lorrilix.core.scanning

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutProductChooserItemBinding
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.span.CustomTypefaceSpan
import com.lorrilix.util.util.ContextProvider

internal class ProductChooserAdapter : RecyclerView.Adapter<ProductChooserAdapter.ProductViewHolder>() {

    /**
     * Starts at the first row and is not reset when products change. selectedProduct needs it
     * within the list bounds, so it throws on an empty list.
     */
    var selectedPosition = 0
    set(value) {
        // The setter only stores the value and refreshes no rows, so code other than the click
        // listener that changes it must notify the adapter itself.
        field = value
    }

    var products: List<ProductDetail> = mutableListOf()
    @SuppressLint("NotifyDataSetChanged")
    set(value) {
        field = value
        // Every row is rebound because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    val selectedProduct: ProductDetail get() = products[selectedPosition]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemBinding = ScLayoutProductChooserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bindTo(products[position], position == selectedPosition)
    }

    override fun getItemId(position: Int): Long {
        // The row id comes from the hash of productId, so the same product keeps the same id
        // across list changes.
        return products[position].productId.hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return products.count()
    }

    internal inner class ProductViewHolder(val itemBinding: ScLayoutProductChooserItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // The check image never changes per row, so it is set once here, and bindTo only
            // toggles its visibility.
            itemBinding.checkImageView.setLorrilixImage(LorrilixImage.CHECKMARK_DARK)
        }

        fun bindTo(product: UIProduct, isSelected: Boolean) {
            CommonImageLoader.loadProductImage(itemBinding.productImageView, product.mainImage?.thumbnail)
            itemBinding.titleTextView.text = product.productName
            // The listener is replaced on each bind and reads adapterPosition when clicked, so it
            // acts on the row's current position rather than the one it was bound at.
            itemBinding.root.setOnClickListener {
                // Clicking the row that is already selected changes nothing and triggers no
                // rebind.
                if (selectedPosition == adapterPosition) {
                    return@setOnClickListener
                }
                // Move the selection and refresh both the old and the new row
                val previousPosition = selectedPosition
                selectedPosition = adapterPosition
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }
            itemBinding.checkImageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            itemBinding.root.setBackgroundColor(
                ResourcesCompat.getColor(
                    ContextProvider.context.resources,
                    if (isSelected) R.color.sc_product_chooser_selection_background else R.color.sc_neutral_background,
                    null
                )
            )

            // The price is formatted first because the unit description needs to know whether a
            // price text exists.
            val formattedPrice = formatPrice(product.price, product.basePrice)
            val unitDescriptionAndPrice = SpannableStringBuilder(
                formatUnitDescription(product.unit, formattedPrice)
            )
                .append(formattedPrice)

            itemBinding.unitDescriptionAndPriceText.text = unitDescriptionAndPrice
            itemBinding.ageVerificationBadge.setLorrilixImage(LorrilixImage.AGE_RESTRICTION_BADGE)
            itemBinding.ageVerificationBadge.isVisible = product.ageRestricted
        }

        private fun formatUnitDescription(unitDescription: String?, formattedPrice: CharSequence): CharSequence {
            val context = itemBinding.root.context
            // For example, unit "500 g" with a non-empty price gives "500 g • ", so the price
            // follows the separator. With an empty price it gives "500 g" alone, and a null unit
            // gives an empty string.
            val unitDescriptionString = if (unitDescription == null) {
                ""
            } else if (unitDescription.isNotEmpty() && formattedPrice.isNotEmpty()) {
                "$unitDescription • "
            } else {
                unitDescription.toString()
            }

            // Both spans cover only the unit part and are exclusive at the end, so the appended
            // price keeps the styling that PriceFormatter gives it.
            return SpannableString(unitDescriptionString).apply {
                setSpan(
                    ForegroundColorSpan(context.getColor(R.color.sc_medium_contrast_on_neutral)),
                    0,
                    unitDescriptionString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.sc_font_medium)),
                    0,
                    unitDescriptionString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        private fun formatPrice(price: Double?, basePrice: Double?): CharSequence {
            return when {
                // A missing price shows no price and also drops the separator after the unit. A
                // missing basePrice falls back to the price itself.
                price == null -> ""
                else -> PriceFormatter.formatPricesAndStyle(price, basePrice ?: price, PriceFormatter.PricePresentationContext.ProductChooser)
            }
        }
    }

}
