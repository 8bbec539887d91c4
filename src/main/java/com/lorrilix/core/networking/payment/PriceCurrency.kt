/*
 * Gson model for a price's currency: the "code" string becomes a Currency, and the symbol is kept
 * for display.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName
import java.util.Currency

data class PriceCurrency(
        @SerializedName("code")
        val code: Currency,
        @SerializedName("symbol")
        val symbol: String
)
