/*
 * Lists the outcomes a cart flow can end with; only a success carries data, the successful payment
 * result.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.payment.SuccessfulPaymentResult

sealed class CartResult {
    data class SuccessResult(val paymentResult: SuccessfulPaymentResult) : CartResult()
    object UnknownResult : CartResult()

    object ScanOpenResult : CartResult()
    object CartActivityCannotHandleExitDetectedSiteEvent : CartResult()
}
