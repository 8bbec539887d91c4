/*
 * Adapts a Retrofit Call to a coroutine: the caller suspends until the request ends. It then gets
 * an APICallResult holding either the body, or the HTTP code with its ResourceError. The enqueued
 * callback depends on the reified type argument, and coroutine cancellation is passed on to the
 * call.
 */
package at.quaratro.rewe.onboarding.login

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import kotlin.coroutines.resume

/**
 * Because API is reified, the branch is fixed per call site. Call<Unit> uses EmptyAPICallback and
 * its result carries Unit; any other type is delivered as the parsed response.
 */
private suspend inline fun <reified API> Call<API>.suspendEnqueue(): APICallResult<API> {
    return suspendCancellableCoroutine { continuation ->

        // Calls without a response body are handled by the empty callback
        when (API::class) {

            Unit::class -> {
                enqueue(object : EmptyAPICallback() {
                    override fun onSuccess() {
                        continuation.resume(APICallResult.Success(Unit as API))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                } as Callback<API>)
            }
            else -> {
                enqueue(object : APICallback<API>() {
                    override fun onSuccess(httpCode: Int, response: API) {
                        continuation.resume(APICallResult.Success(response))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })
            }
        }

        // Ties cancellation of the suspended caller to Call.cancel(). A callback that arrives
        // after cancellation resumes nothing.
        continuation.invokeOnCancellation { cancel() }

    }
}
