package com.lorrilix.core.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import at.quaratro.common.databinding.PayWithGooglePayButtonBinding

import com.google.android.gms.wallet.button.ButtonOptions
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.util.util.ConverterUtils

import org.json.JSONArray

/**
 * The ButtonOptions are built in initialize, not in the constructor, so initialize must be called
 * to set the button up.
 */
class GooglePayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent attaches the layout at construction.
     */
    private var binding = PayWithGooglePayButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Configures the Google Pay button for the card payment method described by the given response.
     *
     * @param googlePayDetailResponse the Google Pay parameters used to build the allowed payment methods.
     */
    fun initialize(googlePayDetailResponse: GooglePayDetailResponse) {
        // Only the card method is allowed, so the button offers card payments alone.
        val allowedPaymentMethods = JSONArray()
            .put(GooglePayUtils.cardPaymentMethod(googlePayDetailResponse))
        // button theme 1 and button type 6
        val buttonOptions = ButtonOptions.newBuilder()
            .setButtonTheme(1)
            .setButtonType(6)
            .setCornerRadius(ConverterUtils.convertDpToPx(24))
            .setAllowedPaymentMethods(allowedPaymentMethods.toString())
            .build()
        // The options also carry the 24 dp corner radius, converted to pixels.
        binding.googlePayButton.initialize(buttonOptions)
    }

    /**
     * Set the onClickListener button to perform an action.
     *
     * @param l The onClickListener for this button.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        // The listener goes to the inner button, not to this frame, so taps on it reach the
        // caller.
        binding.googlePayButton.setOnClickListener(l)
    }
}
