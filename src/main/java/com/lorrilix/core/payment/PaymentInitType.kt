/*
 * Describes how a payment flow starts: choose a method, pay instantly with a known method and
 * estimated price, or pay at the register.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.payment.methods.PaymentMethod

import java.io.Serializable

import kotlin.ReplaceWith

sealed interface PaymentInitType : Serializable {

    companion object {
        @Deprecated(
            "Deprecated since 2.6.2. Use PaymentInitType.SelectPaymentMethod instead.",
            replaceWith = ReplaceWith("PaymentInitType.SelectPaymentMethod")
        )
        /**
         * Points to the same object, so equality checks still match.
         */
        val Manual = SelectPaymentMethod
    }

    data object SelectPaymentMethod : PaymentInitType

    data class Instant(
        val estimatedPrice: Double,
        val paymentMethod: PaymentMethod
    ) : PaymentInitType

    data object PayAtCashRegister : PaymentInitType
}
