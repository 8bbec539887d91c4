/*
 * Runs a receipts call as a suspending function. It enqueues the call with a callback that resumes
 * the coroutine, and it cancels the call when the coroutine is cancelled.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.ReceiptsResponse

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback

internal class SuspendEnqueueReceipts(private val call: Call<ReceiptsResponse>) {

    suspend fun run(): APICallResult<ReceiptsResponse> {
        return suspendCancellableCoroutine { continuation ->
            if (ReceiptsResponse::class == Unit::class) {
                call.enqueue(ReceiptsEmptyCallback(continuation) as Callback<ReceiptsResponse>)
            } else {
                // HTTP errors reported through onError come back as a Failure value and are not
                // thrown.
                call.enqueue(ReceiptsCallback(continuation))
            }
            // Cancelling the waiting coroutine then cancels the HTTP request too, instead of
            // leaving it running.
            continuation.invokeOnCancellation(CancelReceiptsCallOnCancel(call))
        }
    }

}
