package com.lorrilix.core.payment.methods

import android.graphics.drawable.GradientDrawable
import at.quaratro.common.R
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse

data class GooglePayPaymentMethod(private val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse) {

    /**
     * The cast runs at construction, so details of another type throw when the object is created.
     */
    val details = paymentMethodResponse.details as GooglePayDetailResponse

    override fun getImageResource(): Int {
        return R.drawable.sc_ic_googlepay
    }

    override fun getGradientColors(): List<String> {
        // A light grey to white gradient, drawn top-left to bottom-right as set below.
        return listOf("#eeeeee", "#ffffff")
    }

    override fun getForegroundColor(): String {
        return "#000000"
    }

    override fun getGradientDrawableOrientation(): GradientDrawable.Orientation? {
        return GradientDrawable.Orientation.TL_BR
    }

    /**
     * There is no card data, so mask, title and expiry are null and the method never expires.
     */
    override fun getMaskedPan(): String? {
        return null
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getValidUntil(): String? {
        return null
    }

    override fun isExpiringSoon(): Boolean {
        return false
    }
}
