/*
 * Shows a title and a horizontal row of discount stickers from which the user picks one. bind
 * creates one item view per sticker and starts it deselected. It wires each item's click to report
 * that sticker through the listener and then mark it as the only selected item. The listener must
 * be set with setOnDiscountStickerSelectListener before bind, or the automatic selection of a lone
 * sticker is not reported.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerChooserBinding

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.TextStyle

class DiscountStickerChooserView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This getter reads the current stylesheet on every access.
     */
    private val style get() = StylesheetProvider.stylesheet.discountStickerDialogStyle.stickerChooserStyle
    private val binding: ScLayoutDiscountStickerChooserBinding = ScLayoutDiscountStickerChooserBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the item views in the order they were added; selectItem walks it to deselect every
     * item except the chosen one.
     */
    private var items: MutableList<DiscountStickerItemView> = mutableListOf()

    private var onDiscountStickerSelected: ((DiscountSticker) -> Unit)? = null

    init {
        applyStyle(style)
    }

    /**
     * Views are added in list order. An empty list adds nothing and selects nothing.
     */
    fun bind(discountStickers: List<DiscountSticker>) {
        discountStickers.forEach {
            val itemView = DiscountStickerItemView(context)
            itemView.bind(it)
            itemView.setUiMode(DiscountStickerItemView.Mode.DESELECTED)
            // The callback runs before the visual selection, so a listener sees the click before
            // the item's mode changes.
            itemView.setOnClickListener { _ ->
                onDiscountStickerSelected?.invoke(it)
                selectItem(itemView)
            }

            // Each item is 60dp wide, fills the row height and has sc_min_margin on its start and
            // end, so two neighbouring items are two margins apart.
            val width = ConverterUtils.convertDpToPx(60, itemView.context)
            val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.sc_min_margin)
            params.setMargins(margin, 0, margin, 0)
            itemView.layoutParams = params

            binding.discountStickers.addView(itemView)
            items.add(itemView)

            // A single sticker is selected right away
            if (discountStickers.size == 1) {
                // The size check sits inside the loop, but a one-element list gives a single pass,
                // so the lone item is reported and selected exactly once, right after it is added.
                onDiscountStickerSelected?.invoke(discountStickers.first())
                selectItem(items.first())
            }
        }
    }

    /**
     * Other items are deselected first, leaving only the given item in SELECTED mode. Clicking the
     * item that is already selected keeps it selected.
     */
    private fun selectItem(item: DiscountStickerItemView) {
        items.filter { it != item }.forEach {
            it.setUiMode(DiscountStickerItemView.Mode.DESELECTED)
        }
        item.setUiMode(DiscountStickerItemView.Mode.SELECTED)
    }

    fun setOnDiscountStickerSelectListener(onSelect: (DiscountSticker) -> Unit) {
        this.onDiscountStickerSelected = onSelect
    }

    /**
     * Only the title is styled here; this method does not apply the item styles held in Style.
     */
    private fun applyStyle(style: Style) {
        binding.title.applyStyle(style.titleStyle)
    }

    /**
     * By default the title uses the low-contrast-on-neutral colour, and the selected and
     * deselected item styles use their own defaults.
     */
    data class Style(
            val titleStyle: TextStyle = TextStyle(
                    textColor = ContextProvider.context.getColor(R.color.sc_low_contrast_on_neutral)
            ),
            val selectedStickerStyle: DiscountStickerItemView.Style.SelectedStyle = DiscountStickerItemView.Style.SelectedStyle(),
            val deselectedStickerStyle: DiscountStickerItemView.Style.DeselectedStyle = DiscountStickerItemView.Style.DeselectedStyle()
    )
}
