/*
 * Payment action for the cancelled case, with isPaymentDone set per instance.
 */
package com.lorrilix.core.payment

data class ShowCancelled(
    override val isPaymentDone: Boolean
) : PaymentAction()
