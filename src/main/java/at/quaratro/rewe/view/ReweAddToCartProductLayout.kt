/*
 * Shows one product row in the add-to-cart list: image, name, unit, badges, age-restriction mark,
 * price and quantity controls. bindProduct fills the views from an AddToCartProductLayoutData and
 * chooses which sub-layouts are visible from the product's resolution state. updateQuantity and
 * updatePrice change the row afterwards. Quantity button clicks and the remove button are
 * forwarded to the listener given to setCartQuantityListener. Each bind, quantity update and
 * quantity click re-applies the base layout's end padding.
 */
package at.quaratro.rewe.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.rewe.R
import at.quaratro.rewe.databinding.LayoutAddToCartItemBinding
import com.lorrilix.core.support.ui.helper.PriceFormatter.PricePresentationContext
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.AddToCartProductLayoutData
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class ReweAddToCartProductLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), AddToCartProductLayout {

    private val binding: LayoutAddToCartItemBinding

    /**
     * Stays null until setCartQuantityListener is called; clicks before then are dropped by the
     * safe calls.
     */
    private var cartQuantityLayoutListener: CartQuantityLayoutListener? = null
    /**
     * Passed to the price layout only in bindProduct's RESOLVED case; updatePrice uses its own
     * context parameter instead.
     */
    var presentationContext: PricePresentationContext = PricePresentationContext.ScanOverlay

    override val view: View
        get() = this

    override fun getProductImageView(): ImageView =
        binding.laciBaseLyt.imageView

    override val ageVerificationView: View
        get() = binding.laciAgeRestrictionImg

    override val quantityLayout: CartQuantityLayout
        get() = binding.laciCartQuantityLyt

    init {
        val inflater = LayoutInflater.from(context)
        // Inflates with this view as parent, so the binding's views become children of this
        // ConstraintLayout.
        binding = LayoutAddToCartItemBinding.inflate(inflater, this)
        this.clipChildren = false
        this.clipToPadding = false

        val ageImg = binding.laciAgeRestrictionImg
        ageImg.setLorrilixImage(LorrilixImage.AGE_RESTRICTION_BADGE)

        binding.laciCartQuantityLyt.quantityButtonListener = object : QuantityButton.QuantityButtonListener {
            override fun onDecreaseClick() {
                cartQuantityLayoutListener?.onDecreaseClick(binding.laciBaseLyt.imageView)
                updateBaseLayoutPadding(false)
            }

            override fun onIncreaseClick() {
                // Increase passes the image, the age verification badge and the quantity layout,
                // while decrease passes only the image.
                cartQuantityLayoutListener?.onIncreaseClick(binding.laciBaseLyt.imageView, binding.laciBadgeLyt.ageVerificationBadge, binding.laciCartQuantityLyt)
                updateBaseLayoutPadding(false)
            }
        }

        binding.laciRemoveBtn.setOnClickListener { cartQuantityLayoutListener?.onRemove() }
    }

    override fun setCartQuantityListener(layoutListener: CartQuantityLayoutListener) {
        this.cartQuantityLayoutListener = layoutListener
    }

    /**
     * The end padding is the cart quantity width plus the double default padding, which keeps the
     * base layout's content clear of the quantity control. The value is the same on every call;
     * only the way it is applied differs. With animated true the right padding animates over 300
     * ms, otherwise it is set at once and the other three paddings are kept.
     */
    private fun updateBaseLayoutPadding(animated: Boolean) {
        val newPaddingEnd = resources.getDimensionPixelSize(R.dimen.sc_cart_quantity_width) + resources.getDimensionPixelSize(R.dimen.sc_double_default_padding)
        if (animated) {
            AdditiveAnimator.animate(binding.laciBaseLyt, 300L).rightPadding(newPaddingEnd).start()
        } else {
            binding.laciBaseLyt.setPadding(binding.laciBaseLyt.paddingLeft, binding.laciBaseLyt.paddingTop, newPaddingEnd, binding.laciBaseLyt.paddingBottom)
        }
    }

    override fun bindProduct(productData: AddToCartProductLayoutData) {
        val product = productData.product

        binding.laciBaseLyt.updateUI(product.mainImage?.thumbnail, null, product.productName, product.unit)
        binding.laciCartQuantityLyt.setup(product, false, productData.quantityMode)
        binding.laciBadgeLyt.setBadgeUrls(false, product.badges)

        val isProductAgeVerificationView = productData.product.ageRestricted
        binding.laciAgeRestrictionImg.visibility = if (isProductAgeVerificationView) View.VISIBLE else View.GONE

        // All optional parts are hidden first, so a reused row shows only what the state below
        // turns on.
        binding.laciCartQuantityLyt.visibility = View.GONE
        binding.laciRemoveBtn.visibility = View.GONE
        binding.laciLoadingPb.visibility = View.GONE
        binding.laciPriceLyt.visibility = View.GONE
        binding.laciOfflineLyt.visibility = View.GONE

        // LOADING shows quantity and progress bar, RESOLVED shows quantity and price,
        // offline-scanned shows quantity and the offline notice, and unrecoverable error shows
        // only the remove button. Any other state leaves all five hidden.
        when(product.resolutionState) {
            ResolutionState.LOADING -> {
                binding.laciCartQuantityLyt.visibility = View.VISIBLE
                binding.laciLoadingPb.visibility = View.VISIBLE
            }
            ResolutionState.RESOLVED -> {
                binding.laciCartQuantityLyt.visibility = View.VISIBLE
                binding.laciPriceLyt.visibility = View.VISIBLE
                binding.laciPriceLyt.updateUi(product.price, product.basePrice, product.priceDescription, product.pricePerUnit, presentationContext)
            }
            ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED -> {
                binding.laciCartQuantityLyt.visibility = View.VISIBLE
                binding.laciOfflineLyt.visibility = View.VISIBLE
            }
            ResolutionState.UNRECOVERABLE_ERROR -> {
                binding.laciRemoveBtn.visibility = View.VISIBLE
            }
            else -> {}
        }

        updateBaseLayoutPadding(false)
    }

    /**
     * Only this path can animate the padding; bindProduct and the click handlers always set it
     * directly.
     */
    override fun updateQuantity(quantity: Int, animated: Boolean) {
        binding.laciCartQuantityLyt.setQuantity(quantity, animated)
        updateBaseLayoutPadding(animated)
    }

    /**
     * Updates the price values but not their visibility, so the price stays hidden unless the last
     * bind was in the RESOLVED state.
     */
    override fun updatePrice(discountedPrice: Double, basePrice: Double?, priceDescription: String?, pricePerUnit: String?, presentationContext: PricePresentationContext) {
        binding.laciPriceLyt.updateUi(discountedPrice, basePrice, priceDescription, pricePerUnit, presentationContext)
    }

}
