package com.lorrilix.core.payment

import java.io.Serializable

/**
 * Cancellation defaults to allowed, and every subclass must state isPaymentDone.
 */
sealed class PaymentState(open val cancellationState: CancellationState = CancellationState.CANCELLATION_ALLOWED,
                          open val isPaymentDone: Boolean) : Serializable
