/*
 * Describes a Google Pay entry with a fixed icon, a light grey to white gradient drawn from top
 * left to bottom right, and black foreground text. It has no title, masked PAN or expiry, and it
 * never reports that it is expiring soon.
 */
package com.lorrilix.core.payment.methods

import android.graphics.drawable.GradientDrawable
import at.quaratro.common.R
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse

data class GooglePayPaymentMethod(private val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse) {

    /**
     * The cast runs when the object is built, so a response whose details are not
     * GooglePayDetailResponse throws at construction.
     */
    val details = paymentMethodResponse.details as GooglePayDetailResponse

    override val imageResource: Int get() {
        return R.drawable.sc_ic_googlepay
    }

    override val gradientColors: List<String> get() {
        return listOf("#eeeeee", "#ffffff")
    }

    override val foregroundColor: String get() {
        return "#000000"
    }

    override val gradientDrawableOrientation: GradientDrawable.Orientation get() {
        return GradientDrawable.Orientation.TL_BR
    }

    override val maskedPan: String? get() {
        return null
    }

    override val title: String? get() {
        return null
    }

    override val validUntil: String? get() {
        return null
    }

    override val isExpiringSoon: Boolean get() {
        return false
    }
}
