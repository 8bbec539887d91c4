/*
 * Connects the receipts callback API to a suspended coroutine. onSuccess resumes with Success
 * wrapping the body, and onError resumes with Failure carrying the HTTP code and error.
 */
package com.lorrilix.core.receipts

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.payment.response.ReceiptsResponse
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class ReceiptsCallback(
    private val continuation: CancellableContinuation<APICallResult<ReceiptsResponse>>,
) : APICallback<ReceiptsResponse>() {

    override fun onSuccess(httpCode: Int, response: ReceiptsResponse) {
        // The HTTP code is dropped on success, so callers see only the body.
        continuation.resume(APICallResult.Success(response))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
