package com.lorrilix.core.payment

/**
 * The flag is private; callers read it through the isPaymentDone() override.
 */
data class AgeVerificationFailed(private val isPaymentDone: Boolean) : PaymentAction() {
    override fun isPaymentDone(): Boolean {
        return isPaymentDone
    }
}
