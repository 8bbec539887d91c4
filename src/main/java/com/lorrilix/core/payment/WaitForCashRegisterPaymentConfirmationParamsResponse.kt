/*
 * Additional payment-action parameters that Gson fills from JSON, carrying only the value of the
 * cashRegisterType field.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.CashRegisterType

internal data class WaitForCashRegisterPaymentConfirmationParamsResponse(
    @SerializedName("cashRegisterType")
    val cashRegisterType: CashRegisterType
) : PaymentActionAdditionalParamsResponse()
