/*
 * Supplies the horizontal product cards for a product carousel. Each card shows a thumbnail, a
 * name and a formatted price, and reports taps to the listener given at construction. Replacing
 * uiProducts redraws the whole list. Holders are recycled, so bindTo resets every field for the
 * new item.
 */
package com.lorrilix.core.home.content.product.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.databinding.ScLayoutHomeProductCardBinding
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.ui_datamodel.UIProduct

internal class ProductCarouselHomeContentAdapter(private val homeContentItemListener: HomeContentItemListener) : RecyclerView.Adapter<ProductCarouselHomeContentAdapter.ProductCarouselHolder>() {

    /**
     * Every assignment, even of an equal list, calls notifyDataSetChanged and rebinds all visible
     * cards.
     */
    var uiProducts: List<UIProduct> = listOf()
        set(value) {
            field = value

            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCarouselHolder {
        return ProductCarouselHolder(ScLayoutHomeProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ProductCarouselHolder, position: Int) {
        val adResponse = getItem(position)
        holder.bindTo(adResponse, homeContentItemListener)
    }

    override fun getItemCount(): Int {
        return uiProducts.size
    }

    /**
     * Positions come from RecyclerView and stay within 0 until itemCount, matching the list's
     * indices.
     */
    private fun getItem(position: Int): UIProduct {
        return uiProducts[position]
    }

    inner class ProductCarouselHolder(private val binding: ScLayoutHomeProductCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTo(item: UIProduct, listener: HomeContentItemListener) {
            // A null thumbnail is handed to the loader unchanged.
            CommonImageLoader.loadProductImage(binding.lhpcIconImg, item.mainImage?.thumbnail)

            binding.lhpcTitleTxt.text = item.productName
            val price = item.price
            // The price text is formatted when a price exists and cleared otherwise.
            if (price != null) {
                // A missing base price is passed on as 0.0.
                binding.lhpcPriceTxt.text = PriceFormatter.formatPricesAndStyle(price.toDouble(), item.basePrice?.toDouble() ?: 0.0,
                    PriceFormatter.PricePresentationContext.RelatedProductCell)
            } else {
                binding.lhpcPriceTxt.text = null
            }

            // The click listener is replaced on every bind, so a recycled card reports the product
            // it now shows.
            binding.lhpcCardView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }

}
