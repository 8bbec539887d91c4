/*
 * Payment failure state holding the error; payment is not done and cancellation keeps its default.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.PaymentError

internal data class ErrorPaymentState(val paymentError: PaymentError) : PaymentState(isPaymentDone = false)
