/*
 * Gson model for a supplemental cost: a total plus its itemized breakdown entries.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName

data class Supplemental(
        @SerializedName("total")
        val total: Double,
        @SerializedName("breakdown")
        val breakdown: List<SupplementalBreakdown>
)
