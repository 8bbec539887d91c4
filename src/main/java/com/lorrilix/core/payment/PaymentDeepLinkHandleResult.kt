/*
 * Describes the outcomes of handling a payment deep link. Every Failure carries a string resource
 * that explains the failure.
 */
package com.lorrilix.core.payment

import at.quaratro.common.R

sealed class PaymentDeepLinkHandleResult {
    data object Success : PaymentDeepLinkHandleResult()
    /**
     * message holds an Android string resource id, not the text itself.
     */
    sealed class Failure(val message: Int) : PaymentDeepLinkHandleResult() {
        data object MalformedDeepLink : Failure(R.string.sc_payment_deep_link_error_malformed)

        /**
         * Holds the transaction id from the deep link and the id of the payment in progress, so
         * the mismatch can be reported.
         */
        data class DifferentPaymentInProgress(
            val deepLinkTransactionId: String,
            val inProgressTransactionId: String,
        ) : Failure(R.string.sc_payment_deep_link_error_different_payment_in_progress)

        data object NoPaymentInProgress : Failure(R.string.sc_payment_deep_link_error_no_payment_in_progress)

        data object DeepLinkNotHandledByLorrilix : Failure(R.string.sc_payment_deep_link_error_not_supported)
    }
}
