/*
 * Renders the cart footer's pay control: a pay-now button that either spans the full width or
 * shrinks to sit beside an instant-payment method chooser. Callers switch its state with
 * setLoading, showManualEvaluationState, updatePayButtonAction, showInstaPayOption and
 * hideInstaPayOption. Each of these changes which views are enabled, the button text and click
 * listener, and the progress bar. The pay button's tag holds the option currently shown, and the
 * next show call compares against it to decide whether the width change is animated. Widths are
 * computed in posted runnables, and corner radii are written into the ripple backgrounds' layers,
 * which are styled once from the stylesheet at construction.
 */
package com.lorrilix.core.cart.footer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutPayButtonBinding
import com.lorrilix.core.cart.InstaPayOption
import com.lorrilix.core.payment.PaymentInitType
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

/**
 * Builds its child views and applies the stylesheet in the constructor, so
 * StylesheetProvider.stylesheet must be readable when the view is created.
 */
class PayButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var _binding: ScLayoutPayButtonBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null; it is set in init and never
     * cleared here, so every method below may use it.
     */
    private val binding get() = _binding!!

    private val style by lazy { StylesheetProvider.stylesheet.payButtonStyle }

    init {
        // Passing this as parent attaches the inflated children directly to this layout.
        _binding = ScLayoutPayButtonBinding.inflate(LayoutInflater.from(context), this)
        // Default selector image; applyStyle replaces it with the stylesheet's chooser image right
        // after.
        binding.selectorImageView.setLorrilixImage(LorrilixImage.PAYMENT_METHOD_SELECTOR)

        applyStyle(style)
    }

    /**
     * Set by hideInstaPayOption, then read and reset to false by the next showInstaPayOption,
     * where it forces the width animation. Declared after init, so its initializer runs after
     * inflation and styling, neither of which reads it.
     */
    private var isInstaPayOptionHiddenByManualEvaluation = false

    /**
     * Disables both the chooser and the pay button and blanks the button's text and icon while the
     * progress bar fades in. The tag and the width are left as they are, so a later
     * showInstaPayOption still compares against the last shown option.
     */
    fun setLoading() {
        binding.apply {
            selectedPaymentMethodBackground.isEnabled = false
            payNowButton.isEnabled = false
            payNowButton.setText("")
            payNowButton.setIcon(0)

            CommonAnimator().showViews(loadingProgressBar).start()
        }
    }

    /**
     * Keeps the pay button clickable with its current text and listener but swaps in the manual
     * evaluation icon. It collapses the chooser with the manual flag set, so the next shown option
     * animates its width. The progress bar is not touched here.
     */
    fun showManualEvaluationState() {
        binding.apply {
            selectedPaymentMethodBackground.isEnabled = false

            payNowButton.isEnabled = true
            payNowButton.setIcon(LorrilixImage.MANUAL_CART_EVALUATION)

            hideInstaPayOption(true)
        }
    }

    /**
     * Switches to a plain full-width action: the text resource and listener go on the pay button,
     * any shown instant option is hidden without the manual flag, and the progress bar fades out.
     * A null listener is passed straight to setOnClickListener.
     */
    fun updatePayButtonAction(@StringRes message: Int, onClickListener: OnClickListener?) {
        binding.apply {
            selectedPaymentMethodBackground.isEnabled = true
            payNowButton.apply {
                isEnabled = true
                setText(message)
                setOnClickListener(onClickListener)
            }

            hideInstaPayOption()

            CommonAnimator().hideViews(loadingProgressBar).start()
        }
    }

    /**
     * Does nothing for a null option. Otherwise it fills the chooser for an Instant payment type,
     * or shows a price-labelled button for any other type. It then stores the option in the pay
     * button's tag and posts the width animation.
     */
    fun showInstaPayOption(instaPayOption: InstaPayOption?,
                           selectedPaymentMethodClickListener: OnClickListener,
                           payButtonClickListener: OnClickListener) {
        instaPayOption?.let {
            // True whenever the option differs by equality from the one in the tag, including the
            // first call and any call after hideInstaPayOption cleared the tag to null.
            var shouldAnimateConstraints = it != binding.payNowButton.tag

            // Check for instant payment method
            val paymentInitType = instaPayOption.paymentInitType
            when (paymentInitType) {
                is PaymentInitType.Instant -> {
                    // If the selected payment method differs from the previous one,
                    // the button's width changes and has to be animated
                    (binding.payNowButton.tag as? InstaPayOption)?.let {
                        // When the previous option was also Instant, this replaces the equality
                        // result: only a different payment method id animates. Options that differ
                        // in other fields but share a method id therefore get duration 0.
                        if (it.paymentInitType is PaymentInitType.Instant) {
                            val methodValue = it.paymentInitType.component2()
                            shouldAnimateConstraints = methodValue.id != paymentInitType.paymentMethod.id
                        }
                    }

                    // Fill data and show all ui elements of payment method description layout
                    val paymentMethod = paymentInitType.paymentMethod
                    binding.instapayTitleTextView.setText(paymentMethod.instaTitle)
                    val subtitle = paymentMethod.instaSubtitle
                    // A null or empty subtitle hides its view with GONE, which also removes its
                    // space from the chooser layout measured in the posted block.
                    if (subtitle.isNullOrEmpty()) {
                        binding.instapaySubtitleTextView.visibility = View.GONE
                    } else {
                        binding.instapaySubtitleTextView.setText(subtitle)
                        binding.instapaySubtitleTextView.visibility = View.VISIBLE
                    }

                    // The chooser is enabled and clickable only for Instant options; the else
                    // branch disables it.
                    binding.selectedPaymentMethodBackground.isEnabled = true
                    binding.selectedPaymentMethodBackground.setOnClickListener(selectedPaymentMethodClickListener)
                    binding.payNowButton.setText(R.string.sc_recurring_payment_pay_now)
                }
                else -> {
                    // For non-Instant options the button shows the formatted total inserted into
                    // the pay-with-price string, and it targets the full width in the posted
                    // block.
                    binding.selectedPaymentMethodBackground.isEnabled = false
                    binding.payNowButton.setText(
                            String.format(
                                    context.getString(R.string.sc_pay_with_price),
                                    PriceFormatter.format(instaPayOption.total)
                            )
                    )
                }
            }

            // Attach the option and the click listener to the pay button
            binding.payNowButton.tag = instaPayOption
            // Undoes setLoading and showManualEvaluationState: the button is re-enabled,
            // setIcon(0) clears the icon and the progress bar fades out.
            binding.payNowButton.isEnabled = true
            binding.payNowButton.setIcon(0)
            binding.payNowButton.setOnClickListener(payButtonClickListener)
            CommonAnimator().hideViews(binding.loadingProgressBar).start()

            // The manual flag forces animation only once; clearing it makes later calls depend
            // only on the option comparison. When false, duration 0 makes the width jump to its
            // target with no visible transition.
            val shouldAnimateImmediately = shouldAnimateConstraints || isInstaPayOptionHiddenByManualEvaluation
            isInstaPayOptionHiddenByManualEvaluation = false

            // Runs on a later UI-thread turn, so the texts and visibilities set above can be laid
            // out before widths are read.
            post {
                var payButtonNewWidth = 0
                if (paymentInitType is PaymentInitType.Instant) {
                    // Left corners of the chooser background take the chooser's radius and right
                    // corners take the pay button's radius.
                    setCornerRadius(
                            view = binding.selectedPaymentMethodBackground,
                            cornerRadii = floatArrayOf(
                                    style.paymentMethodChooserStyle.cornerRadius, // top-left
                                    style.payNowButtonStyle.cornerRadius, // top-right
                                    style.payNowButtonStyle.cornerRadius, // bottom-right
                                    style.paymentMethodChooserStyle.cornerRadius // bottom-left
                            )
                    )

                    // Animate the necessary changes
                    binding.selectedPaymentMethodLayout.apply {
                        // A width spec of 0 is UNSPECIFIED, so the chooser layout reports its
                        // natural content width while its height is pinned to its current height.
                        measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                        val instaPayLayoutWidth = measuredWidth
                        val parentWidth = this@PayButton.measuredWidth
                        // The pay button gets the remaining width: for example, a 1080 px wide
                        // PayButton with a 400 px chooser layout gives the button 680 px.
                        payButtonNewWidth = parentWidth - instaPayLayoutWidth
                    }
                } else {
                    // Animate the necessary changes
                    setCornerRadius(
                            view = binding.selectedPaymentMethodBackground,
                            cornerRadius = style.payNowButtonStyle.cornerRadius
                    )
                    // Without an Instant method the button targets the full width of this view.
                    payButtonNewWidth = measuredWidth
                }

                // Gives the button a concrete pixel layout width equal to this view's width before
                // the animator moves it to payButtonNewWidth.
                binding.payNowButton.layoutParams.width = measuredWidth
                // Animates over 600 ms when the method changed or a manual hide came before;
                // otherwise it applies the width with duration 0.
                AdditiveAnimator()
                        .setDuration(if (shouldAnimateImmediately) 600 else 0)
                        .target(binding.payNowButton)
                        .width(payButtonNewWidth)
                        .start()
            }
        }
    }

    /**
     * Clearing the tag makes the next non-null showInstaPayOption animate, since any option
     * differs from null. The button is widened at once through its layout params, the chooser gets
     * uniform corners, and a posted 600 ms animation targets the full width.
     */
    fun hideInstaPayOption(isByManualEvaluation: Boolean = false) {
        isInstaPayOptionHiddenByManualEvaluation = isByManualEvaluation

        // Set null to mark displayed insta pay option as hidden
        binding.payNowButton.tag = null

        // Expand width of the pay button to full width
        binding.payNowButton.layoutParams.width = measuredWidth

        setCornerRadius(
                view = binding.selectedPaymentMethodBackground,
                cornerRadius = style.payNowButtonStyle.cornerRadius
        )

        post {
            // Animate the necessary changes
            AdditiveAnimator()
                    .setDuration(600)
                    .target(binding.payNowButton)
                    .width(measuredWidth)
                    .start()
        }
    }

    /**
     * Runs once from init. Colours, strokes and radii go into the R.id.background layer of each
     * ripple background. A background that is not a RippleDrawable, or a layer that is not a
     * GradientDrawable, is skipped here, but setCornerRadius casts both without checks.
     */
    private fun applyStyle(style: Style) {
        binding.apply {
            // Logs whenever the pay-now elevation is equal to or below the chooser's elevation.
            if (style.payNowButtonStyle.elevation <= style.paymentMethodChooserStyle.elevation) {
                // Only logs; both elevations are still applied as given.
                LorrilixLogger.w(
                        message = "PayButton's elevation should be higher than " +
                                "PaymentChooser's elevation, because otherwise it will overlap the PayButton because " +
                                "it has a screen-wide background and will "
                )
            }

            // pay now
            payNowButton.apply {
                // background
                (background as? RippleDrawable)?.let { rippleDrawable ->
                    // background color when it's enabled
                    val bgDrawable = rippleDrawable.getDrawable(rippleDrawable.findIndexByLayerId(R.id.background))
                    (bgDrawable as? GradientDrawable)?.apply {
                        // mutate gives this drawable its own state, so recolouring it does not
                        // change other drawables loaded from the same resource.
                        mutate()
                        setColor(style.payNowButtonStyle.backgroundColor)
                        // A null border leaves the stroke from the drawable resource as it is.
                        style.payNowButtonStyle.border?.let { buttonBorder ->
                            setStroke(
                                    /* width = */ buttonBorder.width,
                                    /* color = */ LorrilixColor.parse(buttonBorder.color)
                            )
                        }
                    }
                }

                // corner radius
                setCornerRadius(this, cornerRadius = style.payNowButtonStyle.cornerRadius)

                // A null text style keeps the label's existing styling.
                style.payNowButtonStyle.textStyle?.let { buttonTextStyle -> contentTxt.applyStyle(buttonTextStyle) }

                elevation = style.payNowButtonStyle.elevation
            }


            // Set loading indicator color for pay button
            loadingProgressBar.indeterminateTintList =
                    ColorStateList.valueOf(LorrilixColor.parse(style.payNowButtonStyle.loadingIndicatorColor))

            // selected payment method background
            selectedPaymentMethodBackground.apply {
                // background
                (background as? RippleDrawable)?.let { rippleDrawable ->
                    // background color when it's enabled
                    val layerDrawable = rippleDrawable.getDrawable(rippleDrawable.findIndexByLayerId(R.id.background))

                    layerDrawable?.let {
                        (layerDrawable as? GradientDrawable)?.apply {
                            mutate()
                            setColor(LorrilixColor.parse(style.paymentMethodChooserStyle.backgroundColor))
                            // Unlike the pay button's border, the chooser border is non-null, so a
                            // stroke is always set, with width 0 by default.
                            setStroke(
                                    /* width = */ style.paymentMethodChooserStyle.border.width,
                                    /* color = */ LorrilixColor.parse(style.paymentMethodChooserStyle.border.color)
                            )
                        }
                    }
                }

                // corner radius
                setCornerRadius(selectedPaymentMethodBackground, cornerRadius = style.payNowButtonStyle.cornerRadius)
                // The radius set just above is the pay button's uniform value; showInstaPayOption
                // later sets split left and right radii for Instant options.
                elevation = style.paymentMethodChooserStyle.elevation
            }

            // Set elevation for selected payment method layout, for proper view of layout animation as background
            selectedPaymentMethodLayout.elevation = style.paymentMethodChooserStyle.elevation

            // Instant payment method view
            selectorImageView.setLorrilixImage(style.paymentMethodChooserStyle.image)
            // Title and subtitle styles apply even while these views are hidden, so they are ready
            // when an Instant option is shown.
            instapayTitleTextView.applyStyle(style.paymentMethodChooserStyle.titleTextStyle)
            instapaySubtitleTextView.applyStyle(style.paymentMethodChooserStyle.subtitleTextStyle)
        }
    }

    /**
     * Expands radii into the eight values GradientDrawable.setCornerRadii expects: an x and y
     * radius per corner, in top-left, top-right, bottom-right, bottom-left order. Both the mask
     * and the background layer get the same values so the ripple matches the shape. cornerRadii
     * wins when both are given, and passing neither throws IllegalArgumentException.
     */
    private fun setCornerRadius(view: View, cornerRadii: FloatArray? = null, cornerRadius: Float? = null) {

        // If cornerRadii is not provided, but cornerRadius, then create cornerRadii only with the values of cornerRadius
        val corners = cornerRadii?.let {
            // Each of the four entries is duplicated, so [4, 12, 12, 4] becomes [4, 4, 12, 12, 12,
            // 12, 4, 4]; an array shorter than four throws when indexed. A single cornerRadius of
            // 8 gives eight 8s.
            floatArrayOf(
                    it[0], it[0], // top-left
                    it[1], it[1], // top-right
                    it[2], it[2], // bottom-right
                    it[3], it[3]  // bottom-left
            )
        } ?: cornerRadius?.let { radius ->
            FloatArray(8) { radius }
        } ?: throw IllegalArgumentException("Either cornerRadii or cornerRadius should be not null")

        // Set corner radius for mask drawable
        (view.background as RippleDrawable).let { rippleDrawable ->
            (rippleDrawable.getDrawable(rippleDrawable.findIndexByLayerId(android.R.id.mask)) as GradientDrawable)
                    .setCornerRadii(corners)

            // Set also corner radius for the background view
            (rippleDrawable.getDrawable(rippleDrawable.findIndexByLayerId(R.id.background)) as GradientDrawable)
                    .setCornerRadii(corners)
        }
    }

    /**
     * Default values read resources through ContextProvider.context when each style object is
     * built, so that context must be set before a Style is created with defaults.
     */
    data class Style(
            val payNowButtonStyle: PayNowButtonStyle = PayNowButtonStyle(),
            val paymentMethodChooserStyle: PaymentMethodChooserStyle = PaymentMethodChooserStyle()
    ) {

        /**
         * Passes the common button fields to ButtonStyle and adds the progress bar tint;
         * applyStyle treats its border and text style as nullable.
         */
        class PayNowButtonStyle(
                backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_payment),
                foregroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_high_contrast_on_payment),
                cornerRadius: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                elevation: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation),
                border: Border = Border(0, LorrilixColor.Res(android.R.color.transparent)),
                textStyle: TextStyle = TextStyle(
                        R.font.sc_font_bold,
                        ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_payment),
                        16f
                ),
                val loadingIndicatorColor: LorrilixColor = LorrilixColor.Res(R.color.sc_loading_cart)
        ) : ButtonStyle(
                backgroundColor, foregroundColor, cornerRadius,
                elevation, border, textStyle
        )

        /**
         * Its cornerRadius is used only for the chooser's left corners while an Instant option is
         * shown, and its elevation is given to both the chooser background and the chooser layout.
         */
        data class PaymentMethodChooserStyle(
                val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_payment_light),
                val cornerRadius: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                val image: LorrilixImage = LorrilixImage.PAYMENT_METHOD_SELECTOR,
                val titleTextStyle: TextStyle = TextStyle(
                        R.font.sc_font_bold,
                        ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_neutral),
                        14f
                ),
                val subtitleTextStyle: TextStyle = TextStyle(
                        R.font.sc_font_regular,
                        ContextCompat.getColor(ContextProvider.context, R.color.sc_medium_contrast_on_neutral),
                        12f
                ),
                val elevation: Float = ContextProvider.context.resources.getDimension(
                        R.dimen.sc_default_elevation
                ),
                val border: Border = Border(0, LorrilixColor.Res(android.R.color.transparent))
        )
    }
}
