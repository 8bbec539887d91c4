/*
 * Runs an order-list call as a suspending function. It enqueues the call with a callback that
 * resumes the coroutine with a result, then registers a handler that cancels the call if the
 * coroutine is cancelled.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.OrderListResponse

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback

internal class SuspendEnqueueOrderList(private val call: Call<OrderListResponse>) {

    suspend fun run(): APICallResult<OrderListResponse> {
        return suspendCancellableCoroutine { continuation ->
            if (OrderListResponse::class == Unit::class) {
                call.enqueue(OrderListEmptyCallback(continuation) as Callback<OrderListResponse>)
            } else {
                call.enqueue(OrderListCallback(continuation))
            }
            // Cancelling the waiting coroutine then cancels the HTTP request too, instead of
            // leaving it running.
            continuation.invokeOnCancellation(CancelCallOnCancel(call))
        }
    }
}
