/*
 * Extra cost line of a cart, read by Gson from JSON keys named like each field.
 */
package com.lorrilix.core.networking.cart

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.SupplementalCostType

/**
 * type is the only nullable field, and value is read separately from price rather than derived
 * from it.
 */
data class SupplementalCost(

        @SerializedName("type")
        val type: SupplementalCostType?,

        @SerializedName("name")
        val name: String,

        @SerializedName("quantity")
        val quantity: Int,

        @SerializedName("price")
        val price: Double,

        @SerializedName("value")
        val value: Double
)
