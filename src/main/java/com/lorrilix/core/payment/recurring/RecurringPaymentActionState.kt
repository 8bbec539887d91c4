/*
 * Sealed states for a recurring-payment action screen, each stating whether cancellation is
 * allowed; both shown states allow it, and the chooser carries the payment init response.
 */
package com.lorrilix.core.payment.recurring

import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.payment.CancellationState

internal sealed class RecurringPaymentActionState(val cancellationState: CancellationState) {
    object Loading : RecurringPaymentActionState(CancellationState.CANCELLATION_ALLOWED)
    data class ShowRecurringPaymentTypeChooser(val initPaymentResponse: InitPaymentResponse) : RecurringPaymentActionState(CancellationState.CANCELLATION_ALLOWED)
}
