/*
 * Sealed root of payment actions, where each subtype reports whether payment is done.
 */
package com.lorrilix.core.payment

sealed class PaymentAction {
    abstract val isPaymentDone: Boolean
}
