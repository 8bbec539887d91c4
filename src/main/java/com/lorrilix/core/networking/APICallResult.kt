/*
 * Models an API call outcome as either a Success carrying the response data or a Failure carrying
 * the HTTP code and ResourceError.
 */
package com.lorrilix.core.networking

import com.lorrilix.util.resource.ResourceError

sealed class APICallResult<out T> {

    data class Success<T>(
        val data: T
    ) : APICallResult<T>()

    data class Failure(
        val httpCode: Int,
        val error: ResourceError
    ) : APICallResult<Nothing>()

    /**
     * Collapses both cases into one value of type R by running exactly one of the two handlers.
     */
    fun <R> fold(onSuccess: ((T) -> R), onFailure: ((Int, ResourceError) -> R)): R {
        return when (this) {
            is Success -> onSuccess(data)
            is Failure -> onFailure(httpCode, error)
        }
    }
}
