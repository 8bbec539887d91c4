/*
 * Cancels the held receipts call when invoked. SuspendEnqueueReceipts registers it so that
 * cancelling the waiting coroutine also cancels the request.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.payment.response.ReceiptsResponse

import retrofit2.Call

internal class CancelReceiptsCallOnCancel(private val call: Call<ReceiptsResponse>) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        call.cancel()
    }

}
