/*
 * Connects the callback API to a suspended coroutine. Whichever of onSuccess or onError runs
 * resumes the continuation: Success wraps the body, and Failure carries the HTTP code and error.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.OrderListResponse
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class OrderListCallback(
    private val continuation: CancellableContinuation<APICallResult<OrderListResponse>>,
) : APICallback<OrderListResponse>() {

    override fun onSuccess(httpCode: Int, response: OrderListResponse) {
        // The HTTP code is dropped on success, so callers see only the body.
        continuation.resume(APICallResult.Success(response))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
