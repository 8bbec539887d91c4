/*
 * Web view payment step holding transaction id, payment type, method id and redirect response;
 * cancelling asks first and payment is not yet done.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse

internal data class DoPaymentInWebviewPaymentState(
    val transactionId: String,
    val paymentType: PaymentType,
    val paymentMethodId: String,
    val paymentRedirectResponse: PaymentRedirectResponse
) : PaymentState(CancellationState.ASK_BEFORE_CANCELLATION, false)
