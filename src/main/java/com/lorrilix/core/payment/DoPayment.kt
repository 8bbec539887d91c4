/*
 * Payment action whose only data is whether the payment is done.
 */
package com.lorrilix.core.payment

internal data class DoPayment(override val isPaymentDone: Boolean) : PaymentAction()
