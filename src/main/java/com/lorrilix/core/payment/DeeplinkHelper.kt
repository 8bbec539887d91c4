/*
 * Turns a payment deep-link URL into a return URL and a transaction ID, reading the query
 * parameter names from the payment repository's deep-link configuration.
 */
package com.lorrilix.core.payment

import android.net.Uri
import com.lorrilix.core.payment.PaymentViewModel.PaymentDeepLinkParameter

object DeeplinkHelper {

    fun parsePaymentDeeplink(url: String): PaymentDeepLinkParameter? {
        val data = Uri.parse(url)
        // With no configuration there are no parameter names to look up, so no link can be parsed.
        val deeplinkConfiguration = PaymentRepositoryProvider.repository.paymentDeepLinkConfiguration
            ?: return null

        val returnUrl = data.getQueryParameter(deeplinkConfiguration.returnUrlQueryParameterName)
        val paymentTransactionId = data.getQueryParameter(deeplinkConfiguration.transactionIdQueryParameterName)
        // Both parameters must be present; if either one is missing, the result is null rather
        // than a partial result.
        return if (returnUrl != null && paymentTransactionId != null) {
            PaymentDeepLinkParameter(
                returnUrl = returnUrl,
                transactionId = paymentTransactionId
            )
        } else {
            null
        }
    }
}
