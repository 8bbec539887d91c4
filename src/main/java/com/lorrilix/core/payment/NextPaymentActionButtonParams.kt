/*
 * Inputs for one NextPaymentActionButton.updateState call; the internal constructor limits
 * creation to this module.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.payment.methods.PaymentMethod

data class NextPaymentActionButtonParams internal constructor(
    val currentPaymentMethod: PaymentMethod,
    val nextPaymentAction: PaymentAction?,
    val currentTotal: Double,
    val onClick: () -> Unit
)
