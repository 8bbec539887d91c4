/*
 * Final outcome of a payment: success with its result, an error message, or abandonment.
 */
package com.lorrilix.core.payment

sealed class PaymentResult {
    data class SuccessResult(val successfulPaymentResult: SuccessfulPaymentResult) : PaymentResult()
    data class ErrorResult(val error: String) : PaymentResult()
    object AbandonedResult : PaymentResult()
}
