/*
 * Pairs the current web-view payment step with flags for real payment and cancellation.
 */
package com.lorrilix.core.payment.processing

internal data class DoPaymentInWebViewState(
    val doPaymentInWebViewPaymentActionState: DoPaymentInWebViewPaymentActionState,
    val isRealPaymentAllowed: Boolean,
    val isCancellationAllowed: Boolean
)
