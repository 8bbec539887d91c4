/*
 * The possible outcomes of the scan&go screen are a success carrying the payment result, an exit
 * from a detected store, or unknown.
 */
package com.lorrilix.core.main

import com.lorrilix.core.payment.SuccessfulPaymentResult

sealed class BaseScanAndGoActivityResult {
  data class SuccessResult(val paymentResult: SuccessfulPaymentResult) : BaseScanAndGoActivityResult()
  object ExitedDetectedStoreInCartActivity : BaseScanAndGoActivityResult()
  object UnknownResult : BaseScanAndGoActivityResult()
}
