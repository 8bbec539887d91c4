/*
 * Holds the pay-at-cash-register details, mapping JSON basketId onto transactionId;
 * availableCashRegisterTypes is mutable because the deserializer may overwrite it.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes

data class PayAtCashDetailResponse(
        @SerializedName("basketId")
        val transactionId: String,
        @SerializedName("availableCashRegisterTypes")
        var availableCashRegisterTypes: AvailableCashRegisterTypes?
) : PaymentMethodDetails()
