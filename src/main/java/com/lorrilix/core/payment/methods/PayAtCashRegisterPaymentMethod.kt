/*
 * Represents paying at the cash register. It keeps a transaction id taken from the response
 * details and gives a fixed localized title. It also reports which cash register types are
 * available, and a debug setting can replace that answer.
 */
package com.lorrilix.core.payment.methods

import at.quaratro.common.R
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.networking.payment.methods.PayAtCashDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.payment.PaymentConstants
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.availableCashRegisterTypesDebugOverride
import com.lorrilix.util.util.ContextProvider

data class PayAtCashRegisterPaymentMethod(val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse) {


    /**
     * Copied from the details once, at construction, where the cast throws if the details are not
     * PayAtCashDetailResponse; since it is a var, later changes do not reach the response.
     */
    var transactionId = (paymentMethodResponse.details as PayAtCashDetailResponse).transactionId

    override val title: String get() {
        return ContextProvider.context.getString(R.string.sc_payment_type_pay_at_cash_register)
    }

    /**
     * Resolves in order: a non-null debug override from LorrilixSettings, then the types sent in
     * the response, then the fallback in PaymentConstants when the response has none.
     */
    val availableCashRegisterTypes: AvailableCashRegisterTypes
        get() {
            val override = LorrilixSettings.availableCashRegisterTypesDebugOverride
            if (override != null) {
                return override
            }

            val detailResponse = paymentMethodResponse.details as PayAtCashDetailResponse
            return detailResponse.availableCashRegisterTypes ?: PaymentConstants.fallbackAvailableCashRegisterTypes
        }
}
