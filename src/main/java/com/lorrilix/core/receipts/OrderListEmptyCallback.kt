package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.OrderListResponse
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a body-less callback to a coroutine; each call must resume the continuation exactly
 * once.
 */
internal class OrderListEmptyCallback(
    private val continuation: CancellableContinuation<APICallResult<OrderListResponse>>,
) : EmptyAPICallback() {

    override fun onSuccess() {
        // A body-less answer has nothing to convert: success carries Unit, unchecked, as the
        // generic call does for its Unit type.
        @Suppress("UNCHECKED_CAST")
        continuation.resume(APICallResult.Success(Unit) as APICallResult<OrderListResponse>)
    }

    /**
     * Failures resume normally with the HTTP code and error, so callers never get an exception.
     */
    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
