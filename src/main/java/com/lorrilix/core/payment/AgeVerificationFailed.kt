/*
 * Payment action for a failed age check that also records whether payment was already done.
 */
package com.lorrilix.core.payment

data class AgeVerificationFailed(override val isPaymentDone: Boolean) : PaymentAction()
