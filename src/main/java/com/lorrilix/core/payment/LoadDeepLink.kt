/*
 * Payment state holding a return URL, built with a cannot-cancel cancellation state.
 */
package com.lorrilix.core.payment

data class LoadDeepLink(val returnUrl: String) : PaymentState(CancellationState.CANNOT_CANCEL(), false)
