/*
 * Payment action for the error case, with isPaymentDone set per instance.
 */
package com.lorrilix.core.payment

data class ShowError (
    override val isPaymentDone: Boolean
) : PaymentAction()
