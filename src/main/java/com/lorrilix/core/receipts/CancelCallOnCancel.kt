/*
 * Cancels the held order-list call when invoked as a coroutine cancellation handler, ignoring the
 * cause.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.payment.response.OrderListResponse

import retrofit2.Call

internal class CancelCallOnCancel(private val call: Call<OrderListResponse>) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
