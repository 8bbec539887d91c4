package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.ReceiptsResponse
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a body-less receipts callback to a coroutine; each call must resume the continuation
 * exactly once.
 */
internal class ReceiptsEmptyCallback(
    private val continuation: CancellableContinuation<APICallResult<ReceiptsResponse>>,
) : EmptyAPICallback() {

    override fun onSuccess() {
        // A body-less answer has nothing to convert: success carries Unit, unchecked, as the
        // generic call does for its Unit type.
        @Suppress("UNCHECKED_CAST")
        continuation.resume(APICallResult.Success(Unit) as APICallResult<ReceiptsResponse>)
    }

    /**
     * Errors resume with a Failure carrying the HTTP code, never with an exception.
     */
    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
