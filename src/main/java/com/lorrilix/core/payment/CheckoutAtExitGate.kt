package com.lorrilix.core.payment

data class CheckoutAtExitGate(
    private val isPaymentDone: Boolean,
    val params: ExitGateCheckoutParamsResponse
) : PaymentAction() {

    /**
     * Returns the stored flag, since the private property is read only here.
     */
    override fun isPaymentDone(): Boolean = this.isPaymentDone
}
