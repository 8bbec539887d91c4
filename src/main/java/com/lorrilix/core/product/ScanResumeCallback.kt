/*
 * Resumes a suspended scan request from a body-less API callback. A success resumes with a Success
 * holding Unit, cast to the scan response type. An error resumes with a Failure that holds the
 * HTTP code and the error.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.product.ScanRestResponse
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.CancellableContinuation

class ScanResumeCallback(private val continuation: CancellableContinuation<APICallResult<ScanRestResponse>>) :
    EmptyAPICallback() {

    override fun onSuccess() {
        // A body-less answer has nothing to convert: success carries Unit, unchecked, as the
        // generic call does for its Unit type.
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(
            kotlin.Result.success(
                APICallResult.Success(Unit) as APICallResult<ScanRestResponse>
            )
        )
    }

    /**
     * Errors are delivered as values through Result.success, not as exceptions, so the awaiting
     * coroutine has to check for Failure itself.
     */
    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resumeWith(
            kotlin.Result.success(
                APICallResult.Failure(
                    httpCode,
                    resourceError
                )
            )
        )
    }
}
