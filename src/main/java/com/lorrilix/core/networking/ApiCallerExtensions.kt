/*
 * Turns a callback-based Retrofit Call into a suspending call that returns an APICallResult. The
 * Call is enqueued from the IO dispatcher, and the coroutine suspends until one of the callbacks
 * resumes it with Success or Failure. Cancelling the coroutine cancels the underlying Call.
 */
package com.lorrilix.core.networking

import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call

suspend inline fun <reified T> Call<T>.suspendEnqueue(): APICallResult<T> {
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            if (T::class == Unit::class) {
                (this@suspendEnqueue as Call<Unit>).enqueue(object : EmptyAPICallback() {
                    override fun onSuccess() {
                        continuation.resume(APICallResult.Success(Unit as T))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })
            } else {
                enqueue(object : APICallback<T>() {
                    override fun onSuccess(httpCode: Int, response: T) {
                        continuation.resume(APICallResult.Success(response as T))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })
            }

            // Registered after enqueueing so that a cancelled coroutine also stops the in-flight
            // HTTP request instead of leaving it running.
            continuation.invokeOnCancellation {
                cancel()
            }
        }
    }
}
