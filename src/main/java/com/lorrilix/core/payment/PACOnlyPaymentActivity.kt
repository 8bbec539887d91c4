/*
 * Payment activity that reports PayAtCashRegister as its init type. As its init state, it adds a
 * pay-at-cash-register fragment with isReturningToCashRegisterAfterSuccessfulSpotCheck cleared.
 * createIntent builds the explicit intent that starts it.
 */
package com.lorrilix.core.payment

import android.content.Context
import android.content.Intent
import com.lorrilix.core.payment.pay_at_cash_register.PayAtCashRegisterFragmentProvider

class PACOnlyPaymentActivity : DefaultPaymentActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(
            context,
            PACOnlyPaymentActivity::class.java
        )
    }

    override fun getInitPaymentType(): PaymentInitType = PaymentInitType.PayAtCashRegister

    override fun showInitPaymentState() {
        PayAtCashRegisterFragmentProvider.factory.createFragment(false).apply {
            isReturningToCashRegisterAfterSuccessfulSpotCheck = false
            addFragment(this)
        }
    }
}
