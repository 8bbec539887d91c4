package com.lorrilix.core.product

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Bridges the empty-body callback to a suspended coroutine. Errors resume it with a Failure
 * carrying the HTTP code instead of throwing.
 */
class SuspendEnqueueEmptyCallback(private val continuation: CancellableContinuation<APICallResult<ProductRestResponse>>) :
    EmptyAPICallback() {
    override fun onSuccess() {
        // A body-less answer has nothing to convert: success carries Unit, unchecked, as the
        // generic call does for its Unit type.
        @Suppress("UNCHECKED_CAST")
        continuation.resume(APICallResult.Success(Unit) as APICallResult<ProductRestResponse>)
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
