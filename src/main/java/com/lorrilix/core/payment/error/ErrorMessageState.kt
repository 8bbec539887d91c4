/*
 * Screen states: Loading, or PaymentError whose message the fragment renders as HTML.
 */
package com.lorrilix.core.payment.error

sealed class ErrorMessageState {
    object Loading : ErrorMessageState()
    data class PaymentError(val message: String) : ErrorMessageState()
}
