/*
 * One itemized supplemental cost read by Gson: its SupplementalCostType category, a display title
 * and its numeric value.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.SupplementalCostType

data class SupplementalBreakdown(
        @SerializedName("type")
        val type: SupplementalCostType,
        @SerializedName("title")
        val title: String,
        @SerializedName("value")
        val value: Double
)
