/*
 * A cart quantity control: at zero it shows a single add button, and once the product is in the
 * cart it shows a remove-or-minus button, an animated count and a plus button. Taps change the
 * local quantity at once, animate, vibrate and report to quantityButtonListener, while setQuantity
 * and setup align the view with the cart from outside. showQuantityControls and
 * hideQuantityControls set both button states, then applyStyle switches between the in-cart and
 * not-in-cart stylesheet styles. The increment width animation waits for widths captured in
 * onMeasure.
 */
package com.lorrilix.core.views.quantity

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartQuantityBinding

import com.lorrilix.core.cart.CartLimit
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.DeadZonePaddingValue
import com.lorrilix.core.views.DeadZonePaddings
import com.lorrilix.core.views.TooltipCartLimitReachedView
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ColorUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.getCornerRadiusProperty
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import android.animation.ObjectAnimator

class QuantityButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
   CartQuantityLayout,
   TutorialSource {
    
    private val binding = ScLayoutCartQuantityBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Resolved once on first use; a duration of 0 replaces it whenever a change should not
     * animate.
     */
    private val animationDuration: Long by lazy {
        resources.getInteger(R.integer.sc_quantity_animation_duration).toLong()
    }
    /**
     * Receives taps after the local quantity has been updated.
     */
    var quantityButtonListener: QuantityButtonListener? = null
    private var addToCartAction: AddToCartAction? = null
    /**
     * Like canManuallyIncreaseQuantity, removeLastPieceMode and cartLimit, a new value re-runs
     * handleQuantityControlsVisibility without animation, so the buttons reflect the new limit at
     * once.
     */
    var maxQuantity: Int = Int.MAX_VALUE
        private set(value) {
            field = value
            handleQuantityControlsVisibility(false)
        }
    var canManuallyIncreaseQuantity: Boolean = true
        private set(value) {
            field = value
            handleQuantityControlsVisibility(false)
        }
    /**
     * Setting this swaps the add icon; setup assigns addToCartAction first so updateAddToCartIcon
     * sees the new action.
     */
    var isAddToCartActionProduct: Boolean = false
    private set(value) {
        field = value
        updateAddToCartIcon()
    }
    /**
     * Local copy of the cart quantity: taps change it before the listener is told, and setQuantity
     * overwrites it from the cart.
     */
    private var quantity: Int = 0
    /**
     * Counts consecutive successful taps on lastClickedButton for the tutorial event.
     */
    private var sameButtonClickCount: Int = 0
    /**
     * Holds only the labels inflated in init, which applyStyle recolours and restyles.
     */
    private val quantityTextViews = mutableListOf<AppCompatTextView>()
    /**
     * The setter pushes the image to the add icon, which updateAddToCartIcon relies on.
     */
    private var addToCartIcon: LorrilixImage = LorrilixImage.QUANTITY_BUTTON_ZERO_QUANTITY
    set(value) {
        field = value
        binding.quantityIncrementButtonAddIcon.setLorrilixImage(value)
    }
    /**
     * Initial states match an empty cart. setDecrementButtonState skips a state equal to the
     * current one, so a first step from 0 to 1 leaves the remove icon untouched.
     */
    private var decrementButtonState: DecrementButtonState = DecrementButtonState.REMOVE
    private var incrementButtonState: IncrementButtonState = IncrementButtonState.Add(true)
    /**
     * Zero means not measured yet; setIncrementButtonState skips its animation until the needed
     * width is known.
     */
    private var measuredFullWidth = 0
    private var measuredPlusCollapsedWidth = 0
    var removeLastPieceMode: RemoveLastPieceMode = RemoveLastPieceMode.DECREASE
        private set(value) {
            field = value
            handleQuantityControlsVisibility(false)
        }
    private var lastClickedButton: View? = null
    /**
     * Recomputed on every read: quantity above 0 selects quantityButtonStyle, otherwise
     * notInCartQuantityButtonStyle.
     */
    private val buttonStyle: QuantityButtonStyle
    get() = if (quantity > 0) {
        StylesheetProvider.stylesheet.quantityButtonStyle
    } else {
        StylesheetProvider.stylesheet.notInCartQuantityButtonStyle
    }
    /**
     * Null at start so the first applyStyle call applies; afterwards an equal style, by data class
     * equality, is skipped.
     */
    private var previousStyle: QuantityButtonStyle? = null
    
    /**
     * Starts as not reached with zero limits; a new limit refreshes the buttons, e.g. MAX_REACHED
     * disables Plus.
     */
    override var cartLimit: CartLimit = CartLimit(false, 0, 0)
    set(value) {
        field = value
        handleQuantityControlsVisibility(false)
    }
    
    /**
     * All three must hold: e.g. quantity 5 with maxQuantity 5 gives false even if the cart limit
     * is not reached.
     */
    private val canIncrementQuantity: Boolean
    get() = canManuallyIncreaseQuantity &&
            quantity < maxQuantity &&
            cartLimit.cartLimitState != CartLimit.CartLimitState.MAX_REACHED
    
    private
    /**
     * The icon that matches decrementButtonState, so show and hide animate that one together with
     * the button.
     */
    val currentDecrementIcon get() = if (decrementButtonState == DecrementButtonState.MINUS) {
        binding.quantityDecrementButtonMinusIcon
    } else {
        binding.quantityDecrementButtonRemoveIcon
    }
    
    override val view: View
        get() = this
    
    init {
        // All four icons get their images up front; which one is seen is later set through alpha.
        binding.quantityDecrementButtonMinusIcon.setLorrilixImage(LorrilixImage.QUANTITY_BUTTON_DECREASE)
        binding.quantityDecrementButtonRemoveIcon.setLorrilixImage(LorrilixImage.QUANTITY_BUTTON_REMOVE)
        binding.quantityIncrementButtonPlusIcon.setLorrilixImage(LorrilixImage.QUANTITY_BUTTON_INCREASE)
        binding.quantityIncrementButtonAddIcon.setLorrilixImage(LorrilixImage.QUANTITY_BUTTON_ZERO_QUANTITY)

        
        // Icons are not clickable so taps land on the parent buttons that own the click listeners.
        binding.quantityDecrementButtonMinusIcon.isClickable = false
        binding.quantityDecrementButtonRemoveIcon.isClickable = false
        binding.quantityIncrementButtonPlusIcon.isClickable = false
        binding.quantityIncrementButtonAddIcon.isClickable = false
        
        // Posted so the buttons are laid out before QuantityButtonTouchDelegate reads their hit
        // rectangles.
        this.post {
            // delegate touch area to these two buttons
            touchDelegate = QuantityButtonTouchDelegate(context, binding.quantityDecrementButton, binding.quantityIncrementButton)
        }
        
        // Children are not clipped, so scaled and translated icons can draw outside their bounds.
        clipChildren = false
        clipToPadding = false
        
        // Tops the switcher up to two labels; a label already in the layout counts toward the two
        // but is not added to quantityTextViews.
        while (binding.quantityTextSwitcher.childCount < 2) {
            val quantityLabel = LayoutInflater.from(context).inflate(R.layout.sc_layout_quantity_label, null) as AppCompatTextView
            quantityTextViews.add(quantityLabel)
            binding.quantityTextSwitcher.addView(quantityLabel)
        }
        
        // Applies the starting style without animation, which also sets previousStyle.
        applyStyle(false)
        
        // Disabled states ignore taps. In the Plus state a tap counts toward the tutorial only if
        // onIncrementClick succeeded; the Add state never counts.
        binding.quantityIncrementButton.setOnClickListener {
            if (!incrementButtonState.isEnabled) {
                return@setOnClickListener
            }
            if (incrementButtonState is IncrementButtonState.Plus) {
                if (onIncrementClick()) {
                    sendTutorialEventIfNeededForButtonClick(binding.quantityIncrementButton)
                }
            } else if (incrementButtonState is IncrementButtonState.Add) {
                onIncrementClick()
            }
        }
        
        binding.quantityDecrementButton.setOnClickListener {
            when (decrementButtonState) {
                // The check runs after the decrement, so going from 4 to 3 counts toward the
                // tutorial but 3 to 2 does not.
                DecrementButtonState.MINUS -> {
                    onDecrementClick()
                    if (quantity > 2) {
                        sendTutorialEventIfNeededForButtonClick(binding.quantityDecrementButton)
                    }
                }
                // onRemoveClick only vibrates and notifies the listener; the shown quantity
                // changes when setQuantity is next called.
                DecrementButtonState.REMOVE -> {
                    onRemoveClick()
                }
            }
        }
        
        // The quick-count view changes the quantity through the same click handlers and gets the
        // local quantity back after each call.
        QuantityQuickCountView.setup(this,
                                     binding.quantityIncrementButton,
                                     binding.quantityDecrementButton,
                                     object : QuantityQuickCountView.UpdateListener {
                                         // Runs the same checks as a tap, so a refused step
                                         // returns the unchanged quantity.
                                         override fun onIncrementQuantity(): Int {
                                             this@QuantityButton.onIncrementClick()
                                             return quantity
                                         }
                                     
                                         override fun onDecrementQuantity(): Int {
                                             // At quantity 1 in REMOVE mode the remove path runs,
                                             // which leaves the local quantity at 1, so 1 is
                                             // returned.
                                             if (removeLastPieceMode == RemoveLastPieceMode.REMOVE && quantity == 1) {
                                                 this@QuantityButton.onRemoveClick()
                                             } else {
                                                 this@QuantityButton.onDecrementClick()
                                             }
                                             return quantity
                                         }
                                     
                                         override val currentQuantity: Int get() {
                                             return quantity
                                         }
    
                                         // Requires the Plus state, so no quick increments start
                                         // from the zero-quantity add button.
                                         override val isIncrementingQuantityAllowed: Boolean get() {
                                             return canIncrementQuantity &&
                                                     incrementButtonState is IncrementButtonState.Plus &&
                                                     incrementButtonState.isEnabled
                                         }
                                     })
    }
    
    /**
     * Read by QuantityButtonUtil.getDeadZoneArea: the first side is a fixed dimension, the other
     * three extend to the parent's edge.
     */
    override var touchDeadZonePaddings: DeadZonePaddings = DeadZonePaddings(
        DeadZonePaddingValue.Fixed(resources.getDimension(R.dimen.sc_add_to_cart_layout_quantity_deadzone_margin).toInt()),
        DeadZonePaddingValue.ToParentEdge,
        DeadZonePaddingValue.ToParentEdge,
        DeadZonePaddingValue.ToParentEdge,
    )
    
    /**
     * Only weight, length and area input actions get their own icon; any other action, or none,
     * keeps the zero-quantity icon.
     */
    private fun updateAddToCartIcon() {
        addToCartIcon = if (isAddToCartActionProduct) {
            when (addToCartAction) {
                is AddToCartAction.WeightInput -> LorrilixImage.QUANTITY_BUTTON_WEIGHT_INPUT
                is AddToCartAction.LengthInput -> LorrilixImage.QUANTITY_BUTTON_LENGTH_INPUT
                is AddToCartAction.AreaInput -> LorrilixImage.QUANTITY_BUTTON_AREA_INPUT
                else -> {
                    LorrilixImage.QUANTITY_BUTTON_ZERO_QUANTITY
                }
            }
        } else {
            LorrilixImage.QUANTITY_BUTTON_ZERO_QUANTITY
        }
    }
    
    /**
     * The outgoing icon slides and fades out while the incoming one fades back to its rest
     * position; with animated false the duration is 0 and the change is immediate.
     */
    private fun setDecrementButtonState(state: DecrementButtonState, animated: Boolean) {
        if (state == decrementButtonState) {
            return
        }
        this.decrementButtonState = state
        if (state == DecrementButtonState.MINUS) {
            AdditiveAnimator
                .animate(binding.quantityDecrementButtonRemoveIcon)
                .setDuration(if (animated) animationDuration else 0)
                .translationY(ConverterUtils.convertDpToPx(7f, context))
                .alpha(0f)
                .target(binding.quantityDecrementButtonMinusIcon)
                .alpha(1f)
                .scale(1f)
                .translationY(0f)
                .start()
        } else if (state == DecrementButtonState.REMOVE) {
            AdditiveAnimator
                .animate(binding.quantityDecrementButtonMinusIcon)
                .setDuration(if (animated) animationDuration else 0)
                .translationY(ConverterUtils.convertDpToPx(-5f, context))
                .alpha(0f)
                .scale(0.7f)
                .target(binding.quantityDecrementButtonRemoveIcon)
                .alpha(1f)
                .translationY(0f)
                .start()
        }
    }
    
    /**
     * Only the first non-zero width is kept, as in setMeasuredPlusCollapsedWidth; each first
     * capture reapplies the increment state.
     */
    private fun setMeasuredFullWidth(width: Int) {
        if (measuredFullWidth == 0 && width != 0) {
            measuredFullWidth = width
            adjustIncrementButtonWidth()
        }
    }
    
    private fun setMeasuredPlusCollapsedWidth(width: Int) {
        if (measuredPlusCollapsedWidth == 0 && width != 0) {
            measuredPlusCollapsedWidth = width
            adjustIncrementButtonWidth()
        }
    }
    
    /**
     * Re-runs the current increment state now that a width is known; applyStyle does nothing if
     * the style is unchanged.
     */
    private fun adjustIncrementButtonWidth() {
        setIncrementButtonState(incrementButtonState, false)
        applyStyle(false)
    }
    
    /**
     * Widths are read from the background and rightThirdHelper children once super has measured
     * them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredFullWidth(binding.quantityBackground.measuredWidth)
        setMeasuredPlusCollapsedWidth(binding.rightThirdHelper.measuredWidth)
    }
    
    /**
     * The state is stored before the width check, so while a width is still 0 the visuals wait for
     * adjustIncrementButtonWidth.
     */
    private fun setIncrementButtonState(state: IncrementButtonState, animated: Boolean) {
        incrementButtonState = state
        val isPlusState = state is IncrementButtonState.Plus
        val isAddToCartState = state is IncrementButtonState.Add
        // Plus uses the rightThirdHelper width, Add the full background width.
        val width = if (isPlusState) measuredPlusCollapsedWidth else measuredFullWidth
        if (width == 0) {
            return
        }
        // Button alpha is 1 when enabled, 0.7 for a disabled Add and 0.5 for a disabled Plus. The
        // icons cross-fade, the hidden one turned 45 degrees (the two in opposite directions) and
        // scaled to half.
        AdditiveAnimator()
            .target(binding.quantityIncrementButton)
            .setDuration(if (animated) animationDuration else 0)
            .width(width)
    
            .alpha(if (!state.isEnabled) if (isAddToCartState) 0.7f else 0.5f else 1f)
            .targets(binding.quantityIncrementButtonAddIcon)
            .alpha(if (isAddToCartState) {
                if (state.isEnabled) 1f else 0.7f
            } else 0f)
            .rotation(if (isAddToCartState) 0f else 45f)
            .scale(if (isAddToCartState) 1f else 0.5f)
    
            .target(binding.quantityIncrementButtonPlusIcon)
            .alpha(if (isPlusState) {
                if (state.isEnabled) 1f else 0.5f
            } else 0f)
            .let {
                if (isAddToCartState) {
                    it.rotation(-45f).scale(0.5f)
                } else {
                    it.rotation(0f).scale(1f)
                }
            }
            .start()
    }
    
    /**
     * Equal quantities return early. Text is only set above 0; at 0 the old number stays in the
     * switcher, which hideQuantityControls makes invisible.
     */
    override fun setQuantity(quantity: Int, animated: Boolean) {
        val oldQuantity = this.quantity
        if (oldQuantity == quantity) {
            return
        }
        
        if (quantity > 0) {
            if (animated) {
                // Direction picks the animation, e.g. 3 to 5 uses INCREASE and 5 to 3 uses
                // DECREASE.
                val animation = if (quantity > oldQuantity) {
                    QuantityTextSwitcher.QuantityAnimation.INCREASE
                } else {
                    QuantityTextSwitcher.QuantityAnimation.DECREASE
                }
                binding.quantityTextSwitcher.setText(quantity.toString(), animation)
            } else {
                binding.quantityTextSwitcher.setCurrentText(quantity.toString())
            }
        }
        
        this.quantity = quantity
        handleQuantityControlsVisibility(animated)
    }
    
    /**
     * Order matters: addToCartAction is set before isAddToCartActionProduct so the icon setter
     * sees it, and the limit setters refresh the buttons with the old quantity before setQuantity
     * runs. A null quantityMode keeps the current mode.
     */
    fun setup(product: UIProduct, animated: Boolean, quantityMode: RemoveLastPieceMode?) {
        maxQuantity = product.maxQuantity
        addToCartAction = product.addToCartAction
        canManuallyIncreaseQuantity = product.canManuallyIncreaseQuantity
        isAddToCartActionProduct = product.addToCartAction != null
        setQuantity(product.quantityInCart, animated)
        if (quantityMode != null) {
            this.removeLastPieceMode = quantityMode
        }
    }
    @Deprecated("Use the overload that explicitly takes a `RemoveLastPieceMode` instead.")
    fun setup(product: UIProduct, animated: Boolean) {
        setup(product, animated, null)
    }
    
    /**
     * Decrements locally first. Reaching 0 hides the controls, reaching 1 re-runs
     * showQuantityControls so minus turns into the remove icon, and other values only animate the
     * text.
     */
    private fun onDecrementClick() {
        if (quantity <= 0) return
        
        quantity--
        
        if (quantity <= 0) {
            hideQuantityControls(true)
        } else {
            binding.quantityTextSwitcher.setText(quantity.toString(),
                                                 QuantityTextSwitcher.QuantityAnimation.DECREASE)
            if (quantity == 1) {
                showQuantityControls(true)
            }
        }
        
        // Vibrates and notifies even when the decrement ends at 0.
        VibrationUtils.quantityChangeVibrate(context)
        
        quantityButtonListener?.onDecreaseClick()
    }
    
    /**
     * Reports a removal through onDecreaseClick without touching the local quantity.
     */
    private fun onRemoveClick() {
        VibrationUtils.quantityChangeVibrate(context)
        
        quantityButtonListener?.onDecreaseClick()
    }
    
    /**
     * Checks run in order (manual increase allowed, cart limit, max quantity), and each failure
     * shows feedback and returns false. Products with an add-to-cart action are not incremented
     * locally; only the listener is told.
     */
    private fun onIncrementClick(): Boolean {
        if (!canManuallyIncreaseQuantity) {
            // The plural here is built for a count of 1.
            showErrorTooltip(resources.getQuantityString(R.plurals.sc_cart_info_product_quantity_exceeded, 1, 1))
            return false
        }
        // The cart-limit feedback takes precedence over the per-product maximum.
        if (cartLimit.cartLimitState == CartLimit.CartLimitState.MAX_REACHED) {
            showCartLimitReached()
            return false
        }
        // E.g. with maxQuantity 3 and quantity 3 the tooltip uses the plural form for 3.
        if (quantity >= maxQuantity) {
            showErrorTooltip(resources.getQuantityString(R.plurals.sc_cart_info_product_quantity_exceeded, maxQuantity, maxQuantity))
            return false
        }
        // A step from 0 to 1 sets the text without animation, since the switcher is only then
        // being faded in; later steps animate.
        if (!isAddToCartActionProduct) {
            quantity++
            if (quantity > 1) {
                binding.quantityTextSwitcher.setText(quantity.toString(),
                                                     QuantityTextSwitcher.QuantityAnimation.INCREASE)
            } else {
                binding.quantityTextSwitcher.setCurrentText(quantity.toString())
            }
            showQuantityControls(true)
        }
        
        VibrationUtils.quantityChangeVibrate(context)
        
        quantityButtonListener?.onIncreaseClick()
        
        return true
    }
    
    private fun handleQuantityControlsVisibility(animated: Boolean) {
        // Only exactly 0 hides the controls.
        if (quantity == 0) {
            hideQuantityControls(animated)
        } else {
            showQuantityControls(animated)
        }
    }
    
    /**
     * Decrement shows remove at quantity 1 and minus above it; increment becomes Plus, disabled
     * when canIncrementQuantity is false.
     */
    private fun showQuantityControls(animated: Boolean) {
        setDecrementButtonState(if (quantity == 1) DecrementButtonState.REMOVE else DecrementButtonState.MINUS, animated)
        setIncrementButtonState(if (canIncrementQuantity) IncrementButtonState.Plus(true) else IncrementButtonState.Plus(false), animated)
        applyStyle(animated)
        
        // The background scales back to full width, and the decrement button and its current icon
        // scale and fade in.
        AdditiveAnimator(if (animated) animationDuration else 0L)
            .target(binding.quantityBackground)
            .scaleX(1f)
            .targets(binding.quantityDecrementButton, currentDecrementIcon)
            .scale(1f)
            .alpha(1f)
            .switchDuration(0L)
            .target(binding.quantityTextSwitcher)
            .fadeVisibility(View.VISIBLE)
            .start()
    }
    
    /**
     * The add button is disabled when no increment is possible, and the decrement button and its
     * icon shrink and fade out before the count is hidden.
     */
    private fun hideQuantityControls(animated: Boolean) {
        setIncrementButtonState(
            if (cartLimit.cartLimitState == CartLimit.CartLimitState.MAX_REACHED || !canIncrementQuantity) {
                IncrementButtonState.Add(false)
            } else {
                IncrementButtonState.Add(true)
            }, animated)
        applyStyle(animated)
        
        AdditiveAnimator(if (animated) animationDuration else 0L)
            .targets(binding.quantityDecrementButton, currentDecrementIcon)
            .scale(0.8f)
            .alpha(0f)
            .then()
            .switchDuration(0L)
            .target(binding.quantityTextSwitcher)
            .fadeVisibility(View.INVISIBLE)
            .start()
    }
    
    /**
     * Skips work when the style has not changed. Each part's GradientDrawable is taken directly or
     * from the styleableLayer of a RippleDrawable, and corner radii animate only where one was
     * found.
     */
    private fun applyStyle(animated: Boolean) {
        val newStyle = buttonStyle
        if (newStyle == previousStyle) {
            return
        }
        previousStyle = newStyle
        var backgroundDrawable: GradientDrawable? = binding.quantityBackground.background as? GradientDrawable
        if (backgroundDrawable == null) {
            backgroundDrawable =
                (binding.quantityBackground.background as? RippleDrawable)
                    ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable
        }
        
        var decrementButtonDrawable: GradientDrawable? =
            binding.quantityDecrementButton.background as? GradientDrawable
        if (decrementButtonDrawable == null) {
            decrementButtonDrawable =
                (binding.quantityDecrementButton.background as? RippleDrawable)
                    ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable
        }
        
        var incrementButtonDrawable: GradientDrawable? =
            binding.quantityIncrementButton.background as? GradientDrawable
        if (incrementButtonDrawable == null) {
            incrementButtonDrawable =
                (binding.quantityIncrementButton.background as? RippleDrawable)
                    ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable
        }
        
        val duration = if (animated) animationDuration else 0L
        
        // Text colour, elevation, corner radius and icon tint animate together over the same
        // duration.
        CommonAnimator(duration)
            .targets(quantityTextViews)
            .textViewTextColor(newStyle.counterStyle.textColor)
            .target(binding.quantityBackground)
            .elevation(newStyle.elevation.toInt())
            .target(binding.quantityBackground)
            .ifNotNull(backgroundDrawable) { commonAnimator, backgroundDrawable ->
                commonAnimator.property(newStyle.cornerRadius, backgroundDrawable.getCornerRadiusProperty())
            }
            .target(binding.quantityButtonsLayout)
            .elevation(newStyle.elevation.toInt())
            .target(binding.quantityDecrementButton)
            .elevation(newStyle.decrementButtonStyle.elevation.toInt())
            .target(binding.quantityDecrementButton)
            .ifNotNull(decrementButtonDrawable) { commonAnimator, decrementButtonDrawable ->
                commonAnimator.property(newStyle.decrementButtonStyle.cornerRadius, decrementButtonDrawable.getCornerRadiusProperty())
            }
            .targets(binding.quantityDecrementButton,
                     binding.quantityDecrementButtonMinusIcon,
                     binding.quantityDecrementButtonRemoveIcon)
            .buttonImageTint(newStyle.decrementButtonStyle.foregroundColor)
            .target(binding.quantityIncrementButton)
            .elevation(newStyle.incrementButtonStyle.elevation.toInt())
            .target(binding.quantityIncrementButton)
            .ifNotNull(incrementButtonDrawable) { commonAnimator, incrementButtonDrawable ->
                commonAnimator.property(newStyle.incrementButtonStyle.cornerRadius, incrementButtonDrawable.getCornerRadiusProperty())
            }
            .targets(binding.quantityIncrementButton,
                     binding.quantityIncrementButtonPlusIcon,
                     binding.quantityIncrementButtonAddIcon)
            .buttonImageTint(newStyle.incrementButtonStyle.foregroundColor)
            .start()
        
        // Applies the full counter text style to each label; the colour was already animated
        // above.
        quantityTextViews.forEach { view ->
            view.applyStyle(newStyle.counterStyle)
        }
        
        // Borders are applied at once, without animation.
        setBorder(backgroundDrawable, newStyle.border)
        setBorder(decrementButtonDrawable, newStyle.decrementButtonStyle.border)
        setBorder(incrementButtonDrawable, newStyle.incrementButtonStyle.border)
        
        // animate the background colors of the three parts together
        AnimatorSet().apply {
            // Each background colour starts from the current fill read by BackgroundProperty, so
            // all three parts fade together to the new style.
            playTogether(
                binding.quantityBackground.backgroundAnimator(LorrilixColor.parse(newStyle.backgroundColor), duration),
                binding.quantityIncrementButton.backgroundAnimator(newStyle.incrementButtonStyle.backgroundColor, duration),
                binding.quantityDecrementButton.backgroundAnimator(newStyle.decrementButtonStyle.backgroundColor, duration)
            )
        }.start()
    }
    
    /**
     * A null border sets a zero-width transparent stroke, clearing a border left by the previous
     * style.
     */
    private fun setBorder(drawable: GradientDrawable?, border: Border?) {
        if (border != null) {
            drawable?.setStroke(border.width, LorrilixColor.parse(border.color))
        } else {
            drawable?.setStroke(0, ContextCompat.getColor(ContextProvider.context, android.R.color.transparent))
        }
    }
    
    /**
     * Vibration and shake always run; the tooltip only appears when the context is an Activity.
     */
    private fun showCartLimitReached() {
        VibrationUtils.errorVibrate(context)
        
        CommonAnimator().failureShake(this).start()
    
        val cartLimitReachedInfoView = TooltipCartLimitReachedView(context)
        // The tooltip content shows the cart's limit value.
        cartLimitReachedInfoView.setCartLimit(cartLimit.cartLimit)
    
        (context as? Activity)?.let {
            Tooltip.Builder(it)
                .anchorView(this)
                .color(Tooltip.Color.PROMINENT)
                .contentView(cartLimitReachedInfoView)
                .showDuration(4000)
                .minimumShowDuration(500)
                .build()
                .show()
        }
    }
    
    /**
     * Same feedback as showCartLimitReached, but with a text tooltip.
     */
    private fun showErrorTooltip(message: String) {
        VibrationUtils.errorVibrate(context)
        
        CommonAnimator().failureShake(this).start()
        
        (context as? Activity)?.let {
            Tooltip
                .Builder(it)
                .anchorView(this)
                .text(message)
                .showDuration(4000L)
                .minimumShowDuration(500L)
                .build()
                .show()
        }
    }
    
    /**
     * Three taps in a row on the same button fire QUANTITY_REPEATEDLY_CHANGED and reset the count
     * to 0; tapping the other button restarts it at 1.
     */
    private fun sendTutorialEventIfNeededForButtonClick(button: View) {
        if (lastClickedButton === button) {
            sameButtonClickCount++
        } else {
            sameButtonClickCount = 1
        }
        lastClickedButton = button
        if (sameButtonClickCount >= 3) {
            val infoMap = mutableMapOf<TutorialEventInfoKey, Any>()
            infoMap[TutorialEventInfoKey.QUANTITY_BUTTON] = this
            TutorialCoordinator.instance.handleEvent(this, TutorialEvent.QUANTITY_REPEATEDLY_CHANGED, infoMap)
            sameButtonClickCount = 0
        }
    }
    
    /**
     * MINUS lowers the quantity; REMOVE reports a removal.
     */
    private enum class DecrementButtonState {
        MINUS,
        REMOVE
    }
    
    /**
     * Both states carry isEnabled; Plus is the in-cart increment button and Add the single
     * zero-quantity button.
     */
    private sealed class IncrementButtonState(val isEnabled: Boolean) {
        class Plus(isEnabled: Boolean) : IncrementButtonState(isEnabled)
        class Add(isEnabled: Boolean) : IncrementButtonState(isEnabled)
    }
    
    /**
     * Called after each tap the view accepts, with the local quantity already changed where that
     * applies.
     */
    interface QuantityButtonListener {
        fun onDecreaseClick()
        fun onIncreaseClick()
    }
    
    /**
     * Compared by value in applyStyle to decide whether restyling is needed.
     */
    data class QuantityButtonStyle(
        val backgroundColor: LorrilixColor,
        val cornerRadius: Float,
        val elevation: Float,
        val border: Border?,
        val counterStyle: TextStyle,
        val incrementButtonStyle: ButtonStyle,
        val decrementButtonStyle: ButtonStyle,
    ) {
        companion object {
            /**
             * Built when the companion object is first used, from colours and dimensions read
             * through ContextProvider.context.
             */
            val defaultStyle: QuantityButtonStyle = QuantityButtonStyle(
                backgroundColor = LorrilixColor.Raw(ColorUtils.getLighterColor(ContextCompat.getColor(ContextProvider.context, R.color.sc_payment), 0.97f)),
                cornerRadius = ConverterUtils.convertDpToPx(8f),
                elevation = 0f,
                border = null,
                counterStyle = TextStyle(
                    font = R.font.sc_font_bold,
                    textColor = ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral),
                    textSize = 18f
                ),
                incrementButtonStyle = ButtonStyle(
                    ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.88f),
                    ContextProvider.context.getColor(R.color.sc_payment),
                    ConverterUtils.convertDpToPx(8f),
                    0f,
                    ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.75f),
                    ConverterUtils.convertDpToPx(1)
                ),
                decrementButtonStyle = ButtonStyle(
                    backgroundColor = LorrilixColor.Raw(ColorUtils.getLighterColor(ContextCompat.getColor(ContextProvider.context, R.color.sc_payment), 0.97f)),
                    foregroundColor = LorrilixColor.Res(R.color.sc_payment),
                    cornerRadius = ConverterUtils.convertDpToPx(8f),
                    elevation = 0f,
                    border = Border(ConverterUtils.convertDpToPx(1), LorrilixColor.Raw(ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_payment), 0.75f)))
                )
            )
    
    /**
     * Style built from the payment colour and shared button dimensions, read the same way as
     * defaultStyle.
     */
    val legacyStyle: QuantityButtonStyle = QuantityButtonStyle(
            backgroundColor = LorrilixColor.Res(R.color.sc_payment),
            cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation),
            border = null,
            counterStyle = TextStyle(
                textColor = ContextProvider.context.getColor(R.color.sc_high_contrast_on_payment),
                textSize = 22f
            ),
            incrementButtonStyle = ButtonStyle(
                backgroundColor = LorrilixColor.Res(R.color.sc_payment),
                foregroundColor = LorrilixColor.Res(R.color.sc_high_contrast_on_payment),
                cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                elevation = 0f
            ),
            decrementButtonStyle = ButtonStyle(
                backgroundColor = LorrilixColor.Res(R.color.sc_payment),
                foregroundColor = LorrilixColor.Res(R.color.sc_high_contrast_on_payment),
                cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                elevation = 0f
            )
        )
}
}
/**
 * Only the quick-count decrement reads this: REMOVE turns a step down from 1 into a removal.
 */
enum class RemoveLastPieceMode {
    DECREASE,
    REMOVE
}
}


/**
 * The target doubles as the fallback, so when BackgroundProperty cannot read a start colour the
 * animator runs from the target to itself and simply sets it.
 */
internal fun View.backgroundAnimator(targetColor: Int, duration: Long): ObjectAnimator =
    ObjectAnimator.ofArgb(
        this,
        BackgroundProperty(fallbackBackgroundColor = targetColor),
        targetColor
    ).setDuration(duration)
