package com.lorrilix.core.payment

import java.io.Serializable

/**
 * Cancellation defaults to allowed, and isPaymentDone to false.
 */
sealed class PaymentState(open val cancellationState: CancellationState = CancellationState.CANCELLATION_ALLOWED,
                          open val isPaymentDone: Boolean = false) : Serializable
