/*
 * Bridges a network callback to a suspended coroutine: success resumes it with the parsed body
 * wrapped as Success, and an error resumes it with Failure carrying the HTTP code and
 * ResourceError.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuspendEnqueueCallback<T>(private val continuation: CancellableContinuation<APICallResult<T>>) :
    APICallback<T>() {
    override fun onSuccess(httpCode: Int, response: T) {
        continuation.resume(APICallResult.Success(response))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
