/*
 * Completed payment state with a transaction id, a nullable receipt and optional success
 * parameters, built with CANNOT_CANCEL(false) and isPaymentDone true.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.payment.success.MobilePaymentReceipt

data class SuccessPaymentState(
    val transactionId: String,
    val mobilePaymentReceipt: MobilePaymentReceipt?,
    val successParams: ShowSuccessParamsResponse? = null,
) : PaymentState(CancellationState.CANNOT_CANCEL(false), isPaymentDone = true)
