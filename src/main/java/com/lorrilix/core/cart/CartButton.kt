/*
 * Builds a cart button that shows the cart total in a two-view text switcher, an item-count badge
 * and a loading spinner, all styled from the global stylesheet. Construction inflates the layout,
 * fills the switcher with labels, hides the badge without animation, then applies the style. The
 * style must come after the labels because it colors only the views in priceTextViews. Callers
 * drive the button through setTotal, setQuantity and setLoading, and setTotal also ends loading.
 * The last total and loading state are kept to choose the animation direction and to skip repeated
 * animations.
 */
package com.lorrilix.core.cart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartButtonBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.quantity.QuantityTextSwitcher
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.view.ButtonStyle

class CartButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the root attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = ScLayoutCartButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds only the label views that setupCartLabel itself inflates. applyStyle colors just
     * these, so init must fill this list before styling.
     */
    private val priceTextViews = mutableListOf<AppCompatTextView>()
    /**
     * Last total shown, with null stored as 0.0. setTotal compares against it to pick the
     * animation direction.
     */
    private var mCurrentTotal = 0.0
    /**
     * Starts as null, so the first setLoading call, with either value, passes the equality guard
     * and animates.
     */
    private var isLoading: Boolean? = null
    val cartIconImageView: AppCompatImageView
        get() = binding.lcbIconImg

    val cartBadgeTextView: AppCompatTextView
        get() = binding.lcbBadgeTxt

    private val cartButtonStyle: CartButtonStyle
        get() = StylesheetProvider.stylesheet.cartButtonStyle

    class CartButtonStyle(backgroundColor: Int,
                          foregroundColor: Int,
                          cornerRadius: Float,
                          elevation: Float,
                          borderColor: Int? = null,
                          borderWidth: Int? = null,
                          textSize: Float? = null,
                          font: Int? = null,
                          val cartDrawable: Int? = null) :
        ButtonStyle(backgroundColor, foregroundColor, cornerRadius, elevation, borderColor, borderWidth, textSize, font) {

        /**
         * Read from the stylesheet each time a style object is built; it is not a constructor
         * argument.
         */
        val quantityBadgeStyle: QuantityBadgeStyle = StylesheetProvider.stylesheet.cartButtonQuantityBadgeStyle

        /**
         * The defaults resolve colors through ContextProvider.context when the object is built.
         * The default border is 1 dp converted to pixels.
         */
        class QuantityBadgeStyle (val backgroundColor: Int =  ContextCompat.getColor(ContextProvider.context, R.color.sc_payment),
                                  val borderColor: Int =  ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_payment),
                                  val borderWidth: Int =  ConverterUtils.convertDpToPx(1),
                                  val textColor: Int =  ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_payment),
                                  val textSize: Float? = null,
                                  val font: Int? = null)
    }

    init {
        cartIconImageView.setLorrilixImage(LorrilixImage.CART_BUTTON)
        // With clipping off, children such as the scaled badge may draw outside their parent's
        // bounds.
        clipToPadding = false
        clipChildren = false

        val horizontalButtonPadding = context.resources.getDimension(R.dimen.sc_double_default_padding).toInt()

        // Replaces only the horizontal padding; the top and bottom padding stay as they were.
        setPadding(horizontalButtonPadding, paddingTop, horizontalButtonPadding, paddingBottom);

        setupCartLabel()
        // Hides the badge at once (duration 0), so it starts invisible before any quantity
        // arrives.
        setCartBadgeVisibility(false, false)
        applyStyle(cartButtonStyle)
    }

    fun setTotal(total: Double?) {
        val newTotal = total ?: 0.0
        // For example, 0 to 12.5 gives INCREASE, 12.5 to 8 gives DECREASE, and 12.5 to null gives
        // DECREASE. For 0 to null, newTotal equals the current 0.0, so the first branch returns
        // NONE.
        val animation: QuantityTextSwitcher.QuantityAnimation = when {
            newTotal == mCurrentTotal -> {
                QuantityTextSwitcher.QuantityAnimation.NONE
            }
            mCurrentTotal == 0.0 -> {
                QuantityTextSwitcher.QuantityAnimation.INCREASE
            }
            total == null -> {
                QuantityTextSwitcher.QuantityAnimation.DECREASE
            }
            // total is known to be non-null here, because the null case was handled above.
            mCurrentTotal < total -> {
                QuantityTextSwitcher.QuantityAnimation.INCREASE
            }
            else -> {
                QuantityTextSwitcher.QuantityAnimation.DECREASE
            }
        }
        mCurrentTotal = total ?: 0.0
        // Any total update ends the loading state.
        setLoading(false)
        // In AUTOMATIC mode a zero total shows the plain cart label and any other total shows the
        // formatted price. In every other mode the plain label is set without an animation
        // argument.
        if (LorrilixSettings.cartEvaluationStrategy === CartRepository.CartEvaluationStrategy.AUTOMATIC) {
            binding.lcbPriceTs.setText(
                if (mCurrentTotal == 0.0) context.getString(R.string.sc_cart_cart_button) else PriceFormatter.format(mCurrentTotal),
                animation
            )
        } else {
            binding.lcbPriceTs.setText(context.getString(R.string.sc_cart_cart_button))
        }
    }

    /**
     * Positive counts update the text and show the badge, zero hides it, and negative counts leave
     * it unchanged.
     */
    fun setQuantity(cartQuantity: Int) {
        if (cartQuantity > 0) {
            binding.lcbBadgeTxt.setText(cartQuantity.toString())
            setCartBadgeVisibility(true, true)
        } else {
            if (cartQuantity == 0) {
                setCartBadgeVisibility(false, true)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        if (loading == isLoading) {
            return
        }
        // In MANUAL mode a request to start loading is ignored, but a request to stop loading
        // still goes through.
        if (LorrilixSettings.cartEvaluationStrategy === CartRepository.CartEvaluationStrategy.MANUAL && loading) {
            return
        }
        isLoading = loading
        val loadingVisibility = if (loading) View.VISIBLE else View.GONE
        val priceTextAlpha = if (loading) 0.6f else 1.0f
        // Fades the spinner in or out and dims the price text to 0.6 alpha together over 300 ms.
        AdditiveAnimator()
            .setDuration(300)
            .target(binding.lcbLoadingPb)
            .fadeVisibility(loadingVisibility)
            .target(binding.lcbPriceTs)
            .alpha(priceTextAlpha)
            .start()
    }

    private fun setCartBadgeVisibility(visible: Boolean, animated: Boolean) {
        val alpha = if (visible) 1f else 0f
        // Hiding uses near-zero scale plus zero alpha, so the badge stays in the layout while not
        // visible.
        val scale = if (visible) 1f else 0.01f
        AdditiveAnimator
            .animate(binding.lcbBadgeTxt, if (animated) 300 else 0)
            .withLayer()
            .alpha(alpha)
            .scale(scale)
            .start()
    }

    private fun setupCartLabel() {
        // Adds views only until the switcher holds two children. Children already in the layout
        // are not added to priceTextViews and so are not styled.
        while (binding.lcbPriceTs.childCount < 2) {
            val textView: AppCompatTextView =
                LayoutInflater.from(context).inflate(R.layout.sc_layout_cart_label, null) as AppCompatTextView
            textView.isAllCaps = resources.getBoolean(R.bool.sc_uppercase_buttons)
            priceTextViews.add(textView)
            binding.lcbPriceTs.addView(textView)
        }
    }

    private fun applyStyle(cartButtonStyle: CartButtonStyle) {
        setBackgroundResource(R.drawable.sc_drawable_cart_gradient_button_radius_with_ripple)

        // Layer 0 of the ripple holds the button shape, and layer 1 holds the background that gets
        // colored.
        val ripple  = background as? RippleDrawable
        val buttonLayer = ripple?.getDrawable(0)
        val backgroundLayer = (background as? RippleDrawable)?.getDrawable(1) as? GradientDrawable

        // If the background is not a ripple with a GradientDrawable at layer 1, all button styling
        // is skipped. The badge style below is still applied.
        if (backgroundLayer != null) {
            // Mutating keeps these color and stroke changes from reaching other views that share
            // the same drawable resource.
            backgroundLayer.mutate()
            // A missing border width becomes 0 and a missing color becomes transparent, so no
            // border is visible.
            backgroundLayer.setStroke(
                cartButtonStyle.borderWidth ?: 0,
                cartButtonStyle.borderColor ?: ContextCompat.getColor(context, android.R.color.transparent)
            )

            backgroundLayer.setColor(cartButtonStyle.backgroundColor)
            elevation = cartButtonStyle.elevation
            backgroundLayer.cornerRadius = cartButtonStyle.cornerRadius
            val buttonBackground: GradientDrawable? = buttonLayer as? GradientDrawable
            buttonBackground?.cornerRadius = cartButtonStyle.cornerRadius

            ImageViewCompat.setImageTintList(binding.lcbIconImg, ColorStateList.valueOf(cartButtonStyle.foregroundColor))
            binding.lcbLoadingPb.indeterminateTintList = ColorStateList.valueOf(cartButtonStyle.foregroundColor)
            for (textView in priceTextViews) {
                textView.setTextColor(cartButtonStyle.foregroundColor)

                // Typeface and size are applied only when the style supplies them; otherwise the
                // layout defaults stay.
                cartButtonStyle.typeface?.let{ textView.typeface = it }
                cartButtonStyle.textSize?.let { textView.textSize = it }
            }
            // A custom cart drawable replaces the image that init set from LorrilixImage.
            cartButtonStyle.cartDrawable?.let{ binding.lcbIconImg.setImageResource(it) }
            cartButtonStyle.typeface?.let{ binding.lcbBadgeTxt.typeface = it }
        }
        applyQuantityBadgeStyle(cartButtonStyle.quantityBadgeStyle)
    }

    private fun applyQuantityBadgeStyle(quantityBadgeStyle: CartButtonStyle.QuantityBadgeStyle) {
        // Fill and stroke are set only when the badge background is a GradientDrawable. The text
        // color is applied in every case.
        val backgroundLayer = binding.lcbBadgeTxt.background as? GradientDrawable
        if (backgroundLayer != null) {
            backgroundLayer.mutate()
            backgroundLayer.setStroke(
                quantityBadgeStyle.borderWidth,
                quantityBadgeStyle.borderColor
            )
            backgroundLayer.setColor(quantityBadgeStyle.backgroundColor)
        }

        binding.lcbBadgeTxt.setTextColor(quantityBadgeStyle.textColor)

        // font is a font resource id that ResourcesCompat resolves to a typeface.
        quantityBadgeStyle.font?.let{ binding.lcbBadgeTxt.typeface =  ResourcesCompat.getFont(context, it)}
        quantityBadgeStyle.textSize?.let {  binding.lcbBadgeTxt.textSize = it }
    }
}
