/*
 * Names the supported payment kinds and turns each into localized display text.
 * getHumanReadableNameWithInstrumentalCase substitutes a grammatical-case variant only for credit
 * cards and otherwise delegates.
 */
package com.lorrilix.core.networking.payment

import android.content.Context
import at.quaratro.common.R
import com.lorrilix.util.util.ContextProvider

enum class PaymentType {
    CCARD,
    PAYPAL,
    SOFORTUEBERWEISUNG,
    SEPA,
    UNKNOWN,
    PAY_AT_CASH_REGISTER,
    GOOGLEPAY;

    /**
     * UNKNOWN returns the caller's fallback unchanged, and every other constant reads a string
     * resource. The when is exhaustive, so adding a constant requires a branch here.
     */
    fun getHumanReadableName(context: Context, fallback: String): String = when (this) {
        CCARD -> context.getString(R.string.sc_payment_type_credit_card)
        PAYPAL -> context.getString(R.string.sc_payment_type_paypal)
        SOFORTUEBERWEISUNG -> context.getString(R.string.sc_payment_type_sofort)
        SEPA -> context.getString(R.string.sc_payment_type_sepa)
        PAY_AT_CASH_REGISTER -> context.getString(R.string.sc_payment_type_pay_at_cash_register)
        GOOGLEPAY -> ContextProvider.context.getString(R.string.sc_payment_type_google_pay)
        UNKNOWN -> fallback
    }

    fun getHumanReadableNameWithInstrumentalCase(context: Context, fallback: String): String = when (this) {
        CCARD -> context.getString(R.string.sc_payment_type_credit_card_instrumental_case)
        else -> getHumanReadableName(context, fallback)
    }
}
