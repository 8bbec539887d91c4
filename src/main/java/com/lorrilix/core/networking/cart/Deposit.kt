/*
 * Cart deposit entry read by Gson; total comes from the JSON as sent and is never computed from
 * quantity and price.
 */
package com.lorrilix.core.networking.cart

import com.google.gson.annotations.SerializedName

data class Deposit(

        @SerializedName("quantity")
        val quantity: Int,

        @SerializedName("price")
        val price: Double,

        @SerializedName("total")
        val total: Double
)
