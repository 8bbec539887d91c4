/*
 * Shows one product row in the discount sticker dialog as a card with an image, a name, a quantity
 * line and an optional discount badge. The style is read from the global stylesheet and applied
 * once during construction. Callers use bind to fill everything at once, or call updateDiscount
 * and updateQuantity alone to refresh those parts later. Calling applyStyle again restyles an
 * existing view.
 */
package com.lorrilix.core.product.discount_sticker

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDiscountStickerProductBinding

import com.google.android.material.shape.CornerFamily
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import com.lorrilix.util.view.style.applyBorder

class DiscountStickerProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout's views directly under this
     * ConstraintLayout.
     */
    private val binding = ScLayoutDiscountStickerProductBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The getter reads the stylesheet again on each access instead of keeping a copy.
     */
    private val style: Style
        get() = StylesheetProvider.stylesheet.discountStickerDialogStyle.productStyle

    init {
        // The style is applied only here, so a later stylesheet change reaches an existing view
        // only if applyStyle is called again.
        applyStyle(style)
    }

    fun bind(product: UIProduct, discountedProductsQuantity: Int, discountSticker: DiscountSticker?) = with(binding) {
        productImage.loadProductImage(product.mainImage?.thumbnail)
        productName.text = product.productName
        updateDiscount(discountSticker)
        updateQuantity(discountedProductsQuantity)
    }

    fun updateDiscount(discountSticker: DiscountSticker?) {
        // Starts a transition so the badge's visibility change is animated on the next layout
        // pass.
        TransitionManager.beginDelayedTransition(this)

        // A null sticker hides the badge and leaves its old content in place. A non-null sticker
        // shows the badge and rebinds it.
        binding.discountStickerBadge.isGone = discountSticker == null
        discountSticker?.also {
            binding.discountStickerBadge.bind(discountSticker)
        }
    }

    fun updateQuantity(quantity: Int) {
        // The quantity is passed twice: once to pick the plural form and once as the format
        // argument. For example, 1 selects the singular string and 3 the plural one.
        binding.productQuantity.text =
            context.resources.getQuantityString(R.plurals.sc_discount_sticker_product_count, quantity, quantity)
    }

    fun applyStyle(style: Style) {
        binding.productCard.apply {
            setCardBackgroundColor(LorrilixColor.parse(style.backgroundColor))
            radius = style.cornerRadius
            cardElevation = style.elevation
        }
        // The border is applied only when set. A null border leaves the card's current stroke
        // unchanged.
        style.border?.also { binding.productCard.applyBorder(it) }
        binding.productName.applyStyle(style.productNameStyle)
        binding.productQuantity.applyStyle(style.productQuantityStyle)
        binding.productImage.setBackgroundColor(LorrilixColor.parse(style.thumbnailBackgroundColor))
        // Builds from the current shape model, so only the corners change and the other shape
        // settings are kept.
        binding.productImage.shapeAppearanceModel = binding.productImage.shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, style.thumbnailCornerRadius).build()
        binding.productImage.elevation = style.thumbnailElevation
    }

    /**
     * The defaults read dimensions through ContextProvider.context each time a Style is created,
     * so that context must be set by then. Pixel sizes come back as integers and are converted to
     * Float.
     */
    data class Style(
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_discount_scanner_product_background),
        val cornerRadius: Float = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_big_radius)
            .toFloat(),
        val elevation: Float = 0f,
        val productNameStyle: TextStyle = TextStyle(),
        val productQuantityStyle: TextStyle = TextStyle(R.font.sc_font_bold),
        val thumbnailBackgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_neutral_background),
        val thumbnailCornerRadius: Float = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_product_image_radius)
            .toFloat(),
        val thumbnailElevation: Float = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_product_image_elevation)
            .toFloat(),
        val border: Border? = null
    )
}
