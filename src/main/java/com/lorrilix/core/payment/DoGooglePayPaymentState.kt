/*
 * Google Pay payment step holding its parameters and amount; cancelling asks first and payment is
 * not yet done.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse

internal data class DoGooglePayPaymentState(
    val googlePayParams: GooglePayDetailResponse,
    val paymentAmount: Long
) : PaymentState(CancellationState.ASK_BEFORE_CANCELLATION, false)
