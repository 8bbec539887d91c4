/*
 * Value holder naming the PaymentInitType that a payment activity request starts with.
 */
package com.lorrilix.core.payment

data class PaymentActivityRequest(val paymentInitType: PaymentInitType)
