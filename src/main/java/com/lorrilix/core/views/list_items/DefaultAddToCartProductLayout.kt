package com.lorrilix.core.views.list_items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutAddToCartItemBinding
import com.lorrilix.core.CartItemSubtitleContent
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class DefaultAddToCartProductLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AddToCartProductLayout {

    /**
     * Passing this as parent attaches the inflated views straight to this layout, so no extra
     * wrapper sits in the hierarchy.
     */
    private val binding: ScLayoutAddToCartItemBinding = ScLayoutAddToCartItemBinding.inflate(LayoutInflater.from(context), this)

    private var cartQuantityLayoutListener: CartQuantityLayoutListener? = null

    private val defaultPadding by lazy { resources.getDimensionPixelSize(R.dimen.sc_default_padding) }

    var subtitleContent: CartItemSubtitleContent = CartItemSubtitleContent.Price
    var presentationContext = PriceFormatter.PricePresentationContext.ScanOverlay

    init {
        binding.laciAgeRestrictionImg.setLorrilixImage(LorrilixImage.AGE_RESTRICTION_BADGE)

        // Children and the padding area are not clipped, so child views can draw past their own
        // bounds and into the padding.
        clipChildren = false
        clipToPadding = false
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)

        // Quantity clicks are forwarded with the product image as the view argument, and the
        // padding is reapplied without animation.
        binding.laciCartQuantityLyt.quantityButtonListener = object: QuantityButton.QuantityButtonListener {
            override fun onDecreaseClick() {
                cartQuantityLayoutListener?.onDecreaseClick(binding.laciIconImg)
                updateBaseLayoutPadding(false)
            }

            override fun onIncreaseClick() {
                cartQuantityLayoutListener?.onIncreaseClick(binding.laciIconImg, null, binding.laciCartQuantityLyt)
                updateBaseLayoutPadding(false)
            }
        }

        binding.laciRemoveBtn.applyButtonStyle(StylesheetProvider.stylesheet.removeProductButtonStyle)

        binding.laciRemoveBtn.setOnClickListener {
            cartQuantityLayoutListener?.onRemove()
        }
    }

    override fun setCartQuantityListener(layoutListener: CartQuantityLayoutListener) {
        this.cartQuantityLayoutListener = layoutListener
    }

    override val view: View get() {
        return this
    }

    override val productImageView: ImageView get() {
        return binding.laciIconImg
    }

    override val ageVerificationView: View? get() {
        return binding.laciAgeRestrictionImg
    }

    override val quantityLayout: CartQuantityLayout get() {
        return binding.laciCartQuantityLyt
    }

    /**
     * Reserves the quantity control's width plus the default padding on the right of title and
     * subtitle, so the text never runs under the control. A duration of 0 applies the padding at
     * once.
     */
    private fun updateBaseLayoutPadding(animated: Boolean) {
        AdditiveAnimator()
                .targets(binding.laciTitleTxt, binding.laciSubtitleTxt)
                .setDuration(if(animated) 300L else 0L)
                .rightPadding(resources.getDimensionPixelSize(R.dimen.sc_cart_quantity_width) + defaultPadding)
                .start()
    }

    override fun bindProduct(productData: AddToCartProductLayoutData) {
        val product = productData.product

        binding.laciIconImg.loadProductImage(product.mainImage?.thumbnail)

        binding.laciTitleTxt.text = product.productName
        // Cleared here because only the RESOLVED state writes a subtitle; the other states would
        // otherwise keep the previous product's text.
        binding.laciSubtitleTxt.text = null

        binding.laciCartQuantityLyt.setup(
                product = product,
                animated = false,
                quantityMode = productData.quantityMode
        )

        // Every bind first hides all state views, because this layout may be bound again for
        // another product; each branch below then shows only what its state needs.
        binding.laciCartQuantityLyt.isVisible = false
        binding.laciRemoveBtn.isVisible = false
        binding.laciLoadingPb.isVisible = false
        binding.laciOfflineLyt.isVisible = false
        binding.laciAgeRestrictionImg.isVisible = productData.product.ageRestricted

        when(product.resolutionState) {
            ResolutionState.LOADING -> {
                binding.laciCartQuantityLyt.isVisible = true
                binding.laciLoadingPb.isVisible = true
            }
            ResolutionState.RESOLVED -> {
                binding.laciCartQuantityLyt.isVisible = true
                binding.laciSubtitleTxt.text = subtitleContent.format(context, productData, presentationContext)
                binding.laciRemoveBtn.isVisible = false
            }
            ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED -> {
                binding.laciCartQuantityLyt.isVisible = true
                binding.laciOfflineLyt.isVisible = true
            }
            ResolutionState.UNRECOVERABLE_ERROR -> {
                binding.laciRemoveBtn.isVisible = true
                binding.laciCartQuantityLyt.isVisible = false
            }
        }

        // Runs after the state branch on purpose: a sticker hides the subtitle even in the
        // RESOLVED state.
        bindDiscountSticker(productData.product.appliedDiscountSticker)
        updateBaseLayoutPadding(false)
    }

    override fun updateQuantity(quantity: Int, animated: Boolean) {
        binding.laciCartQuantityLyt.setQuantity(quantity, animated)
        updateBaseLayoutPadding(animated)
    }

    override fun updatePrice(
        discountedPrice: Double,
        basePrice: Double?,
        priceDescription: String?,
        pricePerUnit: String?,
        presentationContext: PriceFormatter.PricePresentationContext
    ) {
        // Price updates are dropped unless the subtitle shows the price, so other subtitle content
        // is not overwritten.
        if(subtitleContent !is CartItemSubtitleContent.Price) return

        // A missing base price is passed as 0.0.
        binding.laciSubtitleTxt.text = PriceFormatter.formatPricesAndStyle(discountedPrice, basePrice ?: 0.0, presentationContext)
    }

    private fun bindDiscountSticker(appliedDiscountSticker: DiscountSticker?) {
        binding.discountStickerBadge.isVisible = appliedDiscountSticker != null
        binding.laciSubtitleTxt.isVisible = appliedDiscountSticker == null

        if(appliedDiscountSticker != null) {
            binding.discountStickerBadge.bind(appliedDiscountSticker)
        }
    }
}
