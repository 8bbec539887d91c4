/*
 * Cancels the current payment transaction as one operation step. If the id getter returns null, it
 * completes at once and calls neither the provider nor onPaymentCancelled.
 */
package com.lorrilix.core.payment.operations

import com.lorrilix.core.payment.PaymentProvider
import com.lorrilix.util.resource.Resource
import okhttp3.ResponseBody

internal class CancelOperation(
    private val paymentProvider: PaymentProvider,
    private val getCurrentTransactionId: () -> String?,
    private val onPaymentCancelled: (data: Resource<ResponseBody>) -> Unit
) : PaymentOperation {
    override fun execute(completion: PaymentOperation.Completion) {
        val transactionId = getCurrentTransactionId()
        if (transactionId != null) {
            paymentProvider.cancelPayment(transactionId) {
                // The cancel result is delivered before completion is signalled.
                onPaymentCancelled(it)
                completion.onComplete()
            }
        } else {
            completion.onComplete()
        }
    }
}
