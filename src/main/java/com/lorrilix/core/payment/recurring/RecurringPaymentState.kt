/*
 * Holds one immutable snapshot of the recurring payment screen: action state, available methods,
 * selection and completion flag.
 */
package com.lorrilix.core.payment.recurring

import com.lorrilix.core.payment.methods.PaymentMethod

internal data class RecurringPaymentState(
    val recurringPaymentActionState: RecurringPaymentActionState,
    val paymentMethods: List<PaymentMethod>,
    val selectedPaymentMethod: PaymentMethod?,
    val isPaymentRequestCompleted: Boolean
)
