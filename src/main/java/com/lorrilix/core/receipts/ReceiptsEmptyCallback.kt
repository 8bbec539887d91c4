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
        continuation.resume(APICallResult.Success(Unit as ReceiptsResponse))
    }

    /**
     * Errors resume with a Failure carrying the HTTP code, never with an exception.
     */
    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
