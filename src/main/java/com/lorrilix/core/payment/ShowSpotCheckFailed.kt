/*
 * Payment action for a failed spot check, with isPaymentDone set per instance.
 */
package com.lorrilix.core.payment

data class ShowSpotCheckFailed(
    override val isPaymentDone: Boolean
) : PaymentAction()
