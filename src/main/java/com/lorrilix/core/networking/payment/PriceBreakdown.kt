/*
 * Holds an order's price figures as parsed by Gson from JSON fields of the same names, with
 * amounts as Double.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName

data class PriceBreakdown(
    @SerializedName("currency") val currency: PriceCurrency,
    @SerializedName("total") val total: Double,
    @SerializedName("tax") val tax: Double,
    @SerializedName("subtotal") val subtotal: Double,
    @SerializedName("subtotalTax") val subtotalTax: Double,
    @SerializedName("discount") val discount: Double,
    @SerializedName("supplemental") val supplemental: Supplemental
)
