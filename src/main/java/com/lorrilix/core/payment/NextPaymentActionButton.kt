/*
 * A layout that shows either a Google Pay button or a generic, stylesheet-styled action button,
 * and chooses between them on each updateState call. Google Pay is chosen only when the current
 * method's type is GOOGLEPAY and the next action is DoPayment. Otherwise the generic button gets
 * the click handler and a label built from the method, action and total. Switching between the two
 * runs a 200 ms scale-and-fade animation, and currentGooglePayButtonVisibility prevents replaying
 * it when the choice has not changed. setEnabled restyles the generic button and toggles whether
 * the Google Pay button is enabled.
 */
package com.lorrilix.core.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutNextPaymentActionButtonBinding
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.payment.methods.GooglePayPaymentMethod
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.util.DrawableUtils
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.TextStyle

class NextPaymentActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    data class Style(val enabledStyle: ButtonStyle, val disabledStyle: ButtonStyle)

    private val binding = ScLayoutNextPaymentActionButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts false, so a first updateState that picks the generic button animates nothing, while
     * one that picks Google Pay animates the swap.
     */
    private var currentGooglePayButtonVisibility = false

    init {
        // Applies the enabled style at construction so the button is styled before any setEnabled
        // call.
        applyStyle(StylesheetProvider.stylesheet.nextPaymentActionButtonStyle.enabledStyle)
    }

    /**
     * For example, GOOGLEPAY with DoPayment shows Google Pay, while GOOGLEPAY with any other
     * action or a null action falls to the generic button and its "continue with" label.
     */
    fun updateState(params: NextPaymentActionButtonParams) {
        val (
            currentPaymentMethod,
            nextPaymentAction,
            _,
            onClick,
        ) = params

        val nextPaymentActionIsDoPayment = nextPaymentAction is DoPayment

        // The cast assumes that every GOOGLEPAY-typed method is a GooglePayPaymentMethod; any
        // other class throws ClassCastException here.
        if (currentPaymentMethod.type == PaymentType.GOOGLEPAY && nextPaymentActionIsDoPayment) {
            enableGooglePayButton(
                (currentPaymentMethod as GooglePayPaymentMethod).details
            ) {
                onClick()
            }
        } else {
            enableNextPaymentActionButton(
                params
            )
        }
    }

    /**
     * Only the generic button's look changes here; the Google Pay button just has isEnabled
     * toggled, and neither button's visibility changes.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        binding.googlePayButton.isEnabled = enabled

        binding.nextPaymentActionButton.apply {
            if (enabled) {
                applyStyle(StylesheetProvider.stylesheet.nextPaymentActionButtonStyle.enabledStyle)
            } else {
                applyStyle(StylesheetProvider.stylesheet.nextPaymentActionButtonStyle.disabledStyle)
            }
        }
    }

    private fun applyStyle(style: ButtonStyle) {
        val nextPaymentActionButton = binding.nextPaymentActionButton
        // The ripple colour is a fixed resource, and only the background colour and corner radius
        // come from the style.
        nextPaymentActionButton.background = DrawableUtils.createDrawableWithRipple(
            style.backgroundColor,
            nextPaymentActionButton.context.getColor(
                R.color.sc_low_contrast_background_on_neutral_background
            ),
            DrawableUtils.CornerRadius(style.cornerRadius)
        )
        nextPaymentActionButton.elevation = style.elevation
        nextPaymentActionButton.contentTxt.setTextColor(style.foregroundColor)
        val textStyle: TextStyle? = style.textStyle
        if (textStyle != null) {
            val fontSize: Float? = textStyle.textSize?.toFloat()

            if (fontSize != null) {
                nextPaymentActionButton.contentTxt.textSize = fontSize
            }

            nextPaymentActionButton.contentTxt.typeface = textStyle.typeface
            // When a text style is present, its colour overrides the foregroundColor set above,
            // and its size is applied only if it is non-null.
            nextPaymentActionButton.contentTxt.setTextColor(textStyle.textColor)
        }

    }

    private fun enableGooglePayButton(googlePayDetails: GooglePayDetailResponse, onClick: () -> Unit) =
        binding.apply {
            // Each call replaces the previous listener, so only the latest onClick fires.
            googlePayButton.setOnClickListener { onClick() }
            googlePayButton.initialize(
                googlePayDetails
            )
            handlePaymentActionButtonVisibility(showGooglePayButton = true)
        }

    private fun enableNextPaymentActionButton(params: NextPaymentActionButtonParams) =
        binding.apply {
            nextPaymentActionButton.setOnClickListener { params.onClick() }
            nextPaymentActionButton.setText(getNextPaymentActionButtonText(params))
            handlePaymentActionButtonVisibility(showGooglePayButton = false)
        }

    private fun handlePaymentActionButtonVisibility(showGooglePayButton: Boolean) = binding.apply {
        // The animation runs only on a real switch, so repeated calls with the same choice do not
        // restart it.
        if (showGooglePayButton != currentGooglePayButtonVisibility) {
            currentGooglePayButtonVisibility = showGooglePayButton
            val viewToShow = if (showGooglePayButton) googlePayButton else nextPaymentActionButton
            val viewToHide = if (showGooglePayButton) nextPaymentActionButton else googlePayButton
            // The incoming view is pre-shrunk to 0.95 so it grows to 1 while fading in, as the
            // outgoing view shrinks to 0.95 and fades to GONE.
            viewToShow.scaleX = 0.95f
            viewToShow.scaleY = 0.95f
            AdditiveAnimator.animate(viewToHide)
                .setDuration(200)
                .scale(0.95f)
                .fadeVisibility(GONE)
                .target(viewToShow)
                .fadeVisibility(VISIBLE)
                .scale(1f)
                .start()
        }
    }

    /**
     * There are three cases: DoPayment gives a pay label with the formatted total and the method
     * name; otherwise PAY_AT_CASH_REGISTER gives a plain continue label; anything else gives
     * continue-with the method name. A null title is passed as an empty string.
     */
    private fun getNextPaymentActionButtonText(params: NextPaymentActionButtonParams): String {
        val (
            currentPaymentMethod,
            nextPaymentAction,
            currentTotal,
            _
        ) = params

        val nextPaymentActionIsDoPayment = nextPaymentAction is DoPayment

        val paymentMethodNameWithInstrumentalCase = currentPaymentMethod.type.getHumanReadableNameWithInstrumentalCase(
            context, currentPaymentMethod.title ?: ""
        ) // payment method name e.g. "with VISA"
        return when {
            nextPaymentActionIsDoPayment -> {
                getContext().getString(
                    R.string.sc_next_payment_action_button_pay,
                    PriceFormatter.format(currentTotal),
                    paymentMethodNameWithInstrumentalCase
                )
            }
            currentPaymentMethod.type == PaymentType.PAY_AT_CASH_REGISTER -> {
                getContext().getString(R.string.sc_next_payment_action_button_continue)
            }
            else -> {
                // The placeholder is filled with String.format on the resource text rather than
                // through getString's format arguments.
                getContext().getString(R.string.sc_next_payment_action_button_continue_with)
                    .format(paymentMethodNameWithInstrumentalCase)
            }
        }
    }
}
