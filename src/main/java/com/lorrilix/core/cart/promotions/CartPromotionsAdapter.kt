/*
 * RecyclerView adapter that shows a section header row, then one row per promotion, then a final
 * row with the summed value of all promotions. Setting promotions recomputes the total and
 * refreshes the whole list. Position 0 maps to the header and the last position maps to the total.
 * Each row type has its own holder, and the header has nothing to bind.
 */
package com.lorrilix.core.cart.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartPromotionItemBinding
import at.quaratro.common.databinding.ScLayoutCartPromotionTotalItemBinding
import com.lorrilix.core.networking.base.response.PromotionResponse
import com.lorrilix.core.support.ui.helper.PriceFormatter

class CartPromotionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val SECTION_TYPE = 0
        private const val PROMOTION_TYPE = 1
        private const val TOTAL_TYPE = 2
    }

    /**
     * Cached sum of all promotion values, which the promotions setter keeps in step with the list.
     */
    private var total = 0.0

    var promotions = listOf<PromotionResponse>()
        set(value) {
            field = value
            // For example, values 2.5 and 1.0 give a total of 3.5, and an empty list gives 0.0.
            total = value.sumOf { it.value }
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            SECTION_TYPE -> SectionHolder(parent)
            TOTAL_TYPE -> {
                val binding =
                    ScLayoutCartPromotionTotalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TotalHolder(binding)
            }
            else -> {
                val binding =
                    ScLayoutCartPromotionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PromotionHolder(binding)
            }
        }

    /**
     * The two extra rows are the header and the total, so an empty list still shows both.
     */
    override fun getItemCount(): Int = promotions.size + 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            PROMOTION_TYPE -> {
                val promotionHolder = holder as PromotionHolder
                // Shifted by one because position 0 is the header: with three promotions,
                // positions 1 to 3 map to indices 0 to 2.
                val promotion = promotions[position - 1]
                promotionHolder.bind(promotion)
            }
            TOTAL_TYPE -> {
                val totalHolder = holder as TotalHolder
                totalHolder.bind(total)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> SECTION_TYPE
        // With three promotions the total sits at position 4, the last of five rows.
        promotions.size + 1 -> TOTAL_TYPE
        else -> PROMOTION_TYPE
    }

    inner class SectionHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.sc_layout_cart_promotion_section_item, parent, false)
        )

    inner class PromotionHolder(private val binding: ScLayoutCartPromotionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PromotionResponse) {
            binding.lcpiLabelTxt.text = item.description
            binding.lcpiValueTxt.text = PriceFormatter.format(item.value)
        }
    }

    inner class TotalHolder(private val binding: ScLayoutCartPromotionTotalItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(value: Double) {
            binding.lcptiValueTxt.text = PriceFormatter.format(value)
        }
    }
}
