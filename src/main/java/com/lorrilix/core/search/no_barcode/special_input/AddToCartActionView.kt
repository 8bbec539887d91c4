/*
 * Shows a full-screen prompt where the shopper enters a weight, area, length or other measured
 * amount for a product before it is added to the cart. The host calls show() to slide the panel
 * in, and each edit goes through AddToCartActionInputValidator, which sets the stored value, the
 * add-to-cart button state and a trailing placeholder hint. A valid tap puts the button into
 * loading and passes the value to AddToCartActionListener.onConfirmInput. The host then reports
 * the request through showResolution, which either shows an error tooltip or plays the success
 * animation. The view removes itself from its parent after a cancel or a success, and
 * isAnimatingSuccess stops hide() from cutting into the success sequence.
 */
package com.lorrilix.core.search.no_barcode.special_input

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutAddToCartActionBinding
import com.bumptech.glide.Glide
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.networking.product.AddToCartActionInfo
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.setLorrilixAnimation
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.BaseListItemLayout
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ViewUtils
import com.lorrilix.util.view.systemBars
import com.lorrilix.util.view.topInset

/**
 * Panel for one product and one AddToCartAction; addToCartAction.info supplies the allowed range,
 * the decimal places and the unit used by validation, the hint and the error texts.
 */
internal class AddToCartActionView(
    context: Context,
    val addToCartAction: AddToCartAction,
    val product: UIProduct,
    val modificationSource: CartRepository.ModificationSource
) : ConstraintLayout(context) {

    /**
     * Callbacks to the host: onCancel runs after the hide animation has finished, onConfirmInput
     * runs on a tap with an in-range value, and onSuccessShown runs after the success animation
     * with the response converted to a UIProduct.
     */
    interface AddToCartActionListener {
        fun onCancel()
        fun onSuccessShown(product: UIProduct)
        fun onConfirmInput(value: Int)
    }

    /**
     * onAddToCartActionViewShown fires at the start of show(). onAddToCartActionViewHidden fires
     * at the start of hide() or at the end of the success animation.
     */
    interface AddToCartActionViewVisibilityListener {

        fun onAddToCartActionViewShown()
        fun onAddToCartActionViewHidden()
    }

    private val binding = ScLayoutAddToCartActionBinding.inflate(LayoutInflater.from(context), this)
    var addToCartActionListener: AddToCartActionListener? = null
    internal var addToCartActionViewVisibilityListener: AddToCartActionViewVisibilityListener? = null

    private val info: AddToCartActionInfo
        get() = addToCartAction.info

    /**
     * Measured height of the content panel, set in show(). It is the panel's start offset there
     * and half of it is the fly-out distance in showSuccess.
     */
    private var transitionY = 0
    /**
     * Last value accepted by the validator. The click listener checks it against info.minValue and
     * info.maxValue and passes it to onConfirmInput.
     */
    private var value = 0
    /**
     * Text of the last accepted input. It is passed back to the validator as previousInput and
     * drives the hint trimming.
     */
    private var valueText = ""
    /**
     * Full placeholder such as "0.00 m", built once by updateHint.
     */
    private var hint = ""
    /**
     * Set to true when the success animation starts and never cleared, because the view removes
     * itself at the end of that animation.
     */
    private var isAnimatingSuccess = false

    /**
     * Read lazily from resources. It decides whether show() and the close paths toggle the light
     * status bar.
     */
    private val lightStatusBar by lazy {
        resources.getBoolean(R.bool.sc_light_status_bar_on_neutral_background)
    }

    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // The selection move is posted so that it runs after the edit has been applied, which
        // keeps the cursor at the end of the text.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.latcaiValueEdt.post {
                binding.latcaiValueEdt.setSelection(binding.latcaiValueEdt.length())
            }

            val validationResult = AddToCartActionInputValidator.validate(
                proposedText = s,
                previousInput = this@AddToCartActionView.valueText,
                info = this@AddToCartActionView.info
            )

            // setText runs this watcher again for the replacement text, so that text is validated
            // in a nested call.
            validationResult.replacementText?.let {
                binding.latcaiValueEdt.setText(it)
            }

            validationResult.errorMessage?.let {
                showInputError(it)
            }

            // State changes only when the result is valid and carries both a value and its text.
            // Otherwise the previous value, button state and hint stay as they were.
            val newValue = validationResult.value
            val newValueText = validationResult.valueText
            if (validationResult.isValid && newValue != null && newValueText != null) {
                this@AddToCartActionView.value = newValue
                this@AddToCartActionView.valueText = newValueText
                // Enable add to cart button if value is in range
                binding.latcaiAddToCartBtn.isEnabled = this@AddToCartActionView.info.minValue <= this@AddToCartActionView.value &&
                        this@AddToCartActionView.value <= this@AddToCartActionView.info.maxValue &&
                        value != 0

                // The hint shows only the placeholder characters the user has not typed yet. With
                // hint "0.000 kg" and valueText "1.2", one decimal is typed, so "000 kg" loses one
                // character and shows "00 kg". With "12" and no point the hint shows ".000 kg",
                // and with empty text it shows the whole hint.
                binding.latcaiHintTxt.text = when {
                    this@AddToCartActionView.valueText.contains('.') -> {
                        val afterDecimalPointCharacterCount = this@AddToCartActionView.valueText.substringAfter('.').length
                        hint.substringAfter('.').drop(afterDecimalPointCharacterCount)
                    }
                    this@AddToCartActionView.valueText.isNotEmpty() -> {
                        hint.drop(1)
                    }
                    else -> hint
                }
            }
        }
    }

    private val onAddToCartClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            // Repeats the range rule at tap time. A nonzero minimum is named in the message with
            // its unit, for example "0.5 kg", while a zero minimum gives the generic invalid-input
            // message.
            if (value < info.minValue) {
                if (info.minValue != 0) {
                    val formattedMinValue = AddToCartActionInputFormatter.convertValueToInput(
                        info.minValue,
                        info.digitsBeforeDecimalPoint,
                        info.digitsAfterDecimalPoint
                    ) + " ${info.humanReadableUnit}"
                    showInputError(
                        resources.getString(
                            R.string.sc_weight_input_error_too_low,
                            formattedMinValue
                        )
                    )
                } else {
                    showInputError(
                        resources.getString(R.string.sc_weight_input_error_invalid_input)
                    )
                }

                return
            }

            if (value > info.maxValue) {
                showInputError(resources.getString(R.string.sc_fractional_quantity_amount_too_large))
                return
            }

            // Loading stays on until showResolution reports an error. On success the whole view is
            // removed instead.
            setLoading(true)
            addToCartActionListener?.onConfirmInput(value)
            return
        }
    }

    init {
        binding.latcaiImg.setLorrilixImage(LorrilixImage.WEIGHT_INPUT)
        binding.latcaiSuccessImg.setLorrilixImage(LorrilixImage.CHECKMARK_LIGHT)

        binding.latcaiCloseImg.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
        // The button is disabled before hiding so that a second tap or a keyboard dismiss cannot
        // start another hide and call onCancel twice.
        binding.latcaiCloseImg.setOnClickListener {
            binding.latcaiCloseImg.isEnabled = false
            hide { addToCartActionListener?.onCancel() }
            hideKeyboard()
        }

        binding.latcaiHintTxt.setOnClickListener {
            showKeyboard(binding.latcaiValueEdt)
        }

        binding.latcaiValueLyt.setOnClickListener {
            showKeyboard(binding.latcaiValueEdt)
        }

        binding.latcaiValueEdt.addTextChangedListener(inputWatcher)
        // A keyboard dismiss cancels like the close button, guarded by the same isEnabled flag.
        // The lambda returns true to the input field.
        binding.latcaiValueEdt.onKeyboardWantsToDismiss = {
            if (binding.latcaiCloseImg.isEnabled) {
                binding.latcaiCloseImg.isEnabled = false
                hide { addToCartActionListener?.onCancel() }
            }
            true
        }

        binding.latcaiAddToCartBtn.setIcon(LorrilixImage.CART_BUTTON)
        // Starts disabled because value is 0 until the first valid input.
        binding.latcaiAddToCartBtn.isEnabled = false
        binding.latcaiAddToCartBtn.setOnClickListener(onAddToCartClickListener)
        binding.latcaiAddToCartBtn.applyButtonStyle(StylesheetProvider.stylesheet.paymentButtonStyle)

        // Must run before any typing, because the watcher trims the hint field that this call
        // sets.
        updateHint()

        // Weight input uses the monospace font, area and length inputs use the regular font with
        // their own animations, and any other action shows info.fallbackTitle with a
        // Base64-decoded image loaded through Glide instead of an animation.
        when (addToCartAction) {
            is AddToCartAction.WeightInput -> {
                binding.latcaiTitleTxt.text = context.getString(R.string.sc_weight_input_title)
                binding.latcaiDescriptionTxt.text = context.getString(R.string.sc_weight_input_description)

                binding.latcaiImg.visibility = View.INVISIBLE
                binding.latcaiAnim.setLorrilixAnimation(LorrilixLottieAnimation.WEIGHT_INPUT)
                binding.latcaiAnim.visibility = View.VISIBLE

                val monospaceFont = ResourcesCompat.getFont(context, R.font.sc_font_monospace)
                binding.latcaiHintTxt.typeface = monospaceFont
                binding.latcaiValueEdt.typeface = monospaceFont
            }
            is AddToCartAction.AreaInput -> {
                binding.latcaiTitleTxt.text = context.getString(R.string.sc_area_input_title)
                binding.latcaiDescriptionTxt.text = context.getString(R.string.sc_area_input_description)

                binding.latcaiImg.visibility = View.INVISIBLE
                binding.latcaiAnim.setLorrilixAnimation(LorrilixLottieAnimation.AREA_INPUT)
                binding.latcaiAnim.visibility = View.VISIBLE

                val monospaceFont = ResourcesCompat.getFont(context, R.font.sc_font_regular)
                binding.latcaiHintTxt.typeface = monospaceFont
                binding.latcaiValueEdt.typeface = monospaceFont
            }
            is AddToCartAction.LengthInput -> {
                binding.latcaiTitleTxt.text = context.getString(R.string.sc_length_input_title)
                binding.latcaiDescriptionTxt.text = context.getString(R.string.sc_length_input_description)

                binding.latcaiImg.visibility = View.INVISIBLE
                binding.latcaiAnim.setLorrilixAnimation(LorrilixLottieAnimation.LENGTH_INPUT)
                binding.latcaiAnim.visibility = View.VISIBLE

                val monospaceFont = ResourcesCompat.getFont(context, R.font.sc_font_regular)
                binding.latcaiHintTxt.typeface = monospaceFont
                binding.latcaiValueEdt.typeface = monospaceFont
            }
            else -> {
                binding.latcaiTitleTxt.text = addToCartAction.info.fallbackTitle
                binding.latcaiDescriptionTxt.text = ""

                val fallbackImage = Base64.decode(addToCartAction.info.base64EncodedFallbackImage, Base64.DEFAULT)
                Glide.with(context).load(fallbackImage).into(binding.latcaiImg)
                binding.latcaiImg.visibility = View.VISIBLE

                binding.latcaiAnim.visibility = View.INVISIBLE

                val monospaceFont = ResourcesCompat.getFont(context, R.font.sc_font_regular)
                binding.latcaiHintTxt.typeface = monospaceFont
                binding.latcaiValueEdt.typeface = monospaceFont
            }
        }

        binding.latcaiProductDetailsLyt.updateUI(
            product.mainImage?.thumbnail,
            null,
            product.productName,
            product.pricePerUnit,
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Run here because the view then belongs to a window, which rootWindowInsets needs.
        updateInsets(this)
    }

    /**
     * Keeps the content panel clear of the status bar at the top and of the system bars plus the
     * default margin at the bottom.
     */
    private fun updateInsets(view: AddToCartActionView) {
        val insets = WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
        (view.binding.latcaiContentLyt.layoutParams as MarginLayoutParams).topMargin = insets.topInset(resources)
        (view.binding.latcaiContentLyt.layoutParams as MarginLayoutParams).bottomMargin = insets.systemBars.bottom + resources.getDimensionPixelSize(R.dimen.sc_default_margin)
    }

    /**
     * Builds one zero per decimal place plus the unit: 2 decimals with "m" gives "0.00 m", and 0
     * decimals gives "0 m".
     */
    private fun updateHint() {
        val hintPrefix = if (info.digitsAfterDecimalPoint == 0) {
            "0"
        } else {
            var hint = "0."

            repeat (info.digitsAfterDecimalPoint) {
                hint += "0"
            }

            hint
        }

        this.hint = "$hintPrefix ${info.humanReadableUnit}"

        binding.latcaiHintTxt.text = hint
    }

    /**
     * The content is measured at this view's current measured width with unbounded height to get
     * its full height before layout. It then starts transparent and shifted down by that height,
     * and slides up over 250 ms while the background protection fades to 0.7.
     */
    fun show() {
        if (lightStatusBar) {
            ViewUtils.setLightStatusBar(this)
        }

        binding.latcaiContentLyt.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.UNSPECIFIED
        )

        transitionY = binding.latcaiContentLyt.measuredHeight

        binding.latcaiContentLyt.alpha = 0f
        binding.latcaiContentLyt.translationY = transitionY.toFloat()

        addToCartActionViewVisibilityListener?.onAddToCartActionViewShown()

        AdditiveAnimator(250)
            .target(binding.latcaiContentLyt)
            .translationY(0f)
            .alpha(1f)
            .target(binding.latcaiBgdProtectionView)
            .switchToDefaultInterpolator()
            .alpha(0.7f)
            .addEndAction { success ->
                showKeyboard(binding.latcaiValueEdt)
                // The keyboard is opened and the screen view is tracked only after the slide-in
                // has ended.
                Track.screenView(TrackingEvent.ScreenView.AddToCartActionInput(product))
            }
            .start()
    }

    /**
     * Does nothing while the success animation runs, so the completion is not called then.
     * Otherwise the panel slides down and fades over 450 ms, the background fades over 300 ms, and
     * the view removes itself from its parent before completion runs.
     */
    fun hide(completion: () -> Unit) {
        if (this.isAnimatingSuccess) {
            return
        }

        if (lightStatusBar) {
            ViewUtils.clearLightStatusBar(this)
        }

        addToCartActionViewVisibilityListener?.onAddToCartActionViewHidden()

        AdditiveAnimator(450)
            .target(binding.latcaiContentLyt)
            .translationY(binding.latcaiContentLyt.height.toFloat())
            .alpha(0f)
            .target(binding.latcaiBgdProtectionView)
            .switchDuration(300)
            .alpha(0f)
            .addEndAction {
                (this@AddToCartActionView.parent as? ViewGroup)?.removeView(this@AddToCartActionView)
                completion.invoke()
            }
            .start()
    }

    /**
     * LOADING keeps the button in loading, SUCCESS plays the success sequence, ERROR shows the
     * message (if any) as a tooltip over the button and ends loading, and UNDETERMINED changes
     * nothing.
     */
    fun showResolution(product: Resource<ProductRestResponse>) {
        when (product.status) {
            ResourceStatus.LOADING -> {
                setLoading(true)
            }
            ResourceStatus.SUCCESS -> {
                showSuccess(product.value)
            }
            ResourceStatus.ERROR -> {
                product.error?.getMessage()?.let {
                    (context as? Activity)?.let { activity ->
                        Tooltip.Builder(activity)
                            .anchorView(binding.latcaiAddToCartBtn)
                            .color(Tooltip.Color.PROMINENT)
                            .text(it)
                            .build()
                            .show()
                    }
                }

                setLoading(false)
            }
            ResourceStatus.UNDETERMINED -> Unit
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.latcaiAddToCartBtn.setLoading(isLoading)
    }

    /**
     * A null response leaves the view unchanged. Otherwise the success card is filled from the
     * response, with a price of 0.0 when none is given.
     */
    private fun showSuccess(product: ProductRestResponse?) {
        if (product == null) {
            return
        }

        isAnimatingSuccess = true

        binding.latcaiSuccessDetailsLyt.setImage(product.getMainImage()?.thumbnail)
        binding.latcaiSuccessDetailsLyt.setTitle(product.productName)
        binding.latcaiSuccessDetailsLyt.setSubtitle(
            PriceFormatter.formatPricesAndStyle(
                product.price ?: 0.0,
                product.basePrice,
                PriceFormatter.PricePresentationContext.AddToCartAction
            )
        )

        hideKeyboard()

        if (lightStatusBar) {
            ViewUtils.clearLightStatusBar(this)
        }

        // Runs 50 ms later on the main thread. The input panel falls by half of transitionY and
        // fades. After 200 ms the success card springs in, then the checkmark pulses to 1.2 and
        // back. After 2.5 s the background fades and the card swells to 1.05 and shrinks away.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.latcaiSuccessLyt.visibility = View.VISIBLE

            // Fly out input
            AdditiveAnimator(350)
                .target(binding.latcaiContentLyt)
                .translationY(transitionY.toFloat() / 2)
                .alpha(0f)
                .addEndAction {
                    binding.latcaiContentLyt.visibility = View.GONE
                }
                // Fly in success
                .thenWithDelay(200)
                .target(binding.latcaiSuccessLyt)
                .setDuration(500)
                .setInterpolator(SpringInterpolator.softSpring())
                .translationY(0f)
                .scale(1f)
                .alpha(1f)
                // Animate Success view
                .thenWithDelay(50)
                .switchToDefaultInterpolator()
                .setDuration(350)
                .target(binding.latcaiSuccessImg)
                .scale(1.2f)
                .then()
                .target(binding.latcaiSuccessImg)
                .scale(1f)
                // Fly out Success
                .thenWithDelay(2500)
                .setDuration(300)
                .target(binding.latcaiBgdProtectionView)
                .alpha(0f)
                .target(binding.latcaiSuccessLyt)
                .switchDuration(150)
                .scale(1.05f)
                .then()
                .setDuration(350)
                .scale(0f)
                .alpha(0f)
                .addEndAction {
                    (this.parent as? ViewGroup)?.removeView(this)

                    // Finally, call callback on listener
                    addToCartActionListener?.onSuccessShown(product.toUiProduct(this.product.origin))
                    // On this path the visibility listener hears about hiding only after removal,
                    // whereas hide() notifies it before its animation.
                    addToCartActionViewVisibilityListener?.onAddToCartActionViewHidden()
                }
                .start()
        }, 50)
    }

    /**
     * The tooltip is anchored to the value field and appears only when the context is an Activity.
     * Otherwise the message is dropped.
     */
    private fun showInputError(
        errorMessage: String,
    ) {
        (context as? Activity)?.let { activity ->
            Tooltip.Builder(activity)
                .anchorView(binding.latcaiValueLyt)
                .color(Tooltip.Color.PROMINENT)
                .text(errorMessage)
                .build()
                .show()
        }
    }

    /**
     * The keyboard is requested only if the field actually took focus.
     */
    private fun showKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Uses this view's window token, so it acts on whichever field in the window currently has the
     * keyboard.
     */
    private fun hideKeyboard() {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
