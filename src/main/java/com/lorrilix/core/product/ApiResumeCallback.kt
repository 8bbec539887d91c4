/*
 * Bridges callback-style API results into a suspended coroutine by resuming the wrapped
 * continuation with an APICallResult, so the awaiting code sees one value type for both outcomes.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.CancellableContinuation

class ApiResumeCallback<T>(private val continuation: CancellableContinuation<APICallResult<T>>) :
    APICallback<T>() {

    override fun onSuccess(httpCode: Int, response: T) {
        continuation.resumeWith(
            kotlin.Result.success(
                APICallResult.Success(
                    response
                )
            )
        )
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        // Failures also resume through Result.success, so the coroutine receives a Failure value
        // with the HTTP code rather than an exception at its suspension point.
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
