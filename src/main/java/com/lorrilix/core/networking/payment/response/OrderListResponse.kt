/*
 * Internal Gson model of an order list with its entry count, extending ErrorResponse.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

internal data class OrderListResponse(
        @SerializedName("numOfEntries")
    val numOfEntries: UInt = 0u,

    @SerializedName("orders")
    val orders: List<OrderResponse>

) : ErrorResponse()
