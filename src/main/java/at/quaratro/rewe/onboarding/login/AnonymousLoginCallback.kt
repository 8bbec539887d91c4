package at.quaratro.rewe.onboarding.login

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

/**
 * Callback for calls with a response. Resumes the continuation when the
 * call was successful or failed.
 */
internal class AnonymousLoginCallback<T>(private val continuation: CancellableContinuation<APICallResult<*>>) : APICallback<T>() {
    override fun onSuccess(httpCode: Int, result: T) {
        // The result may be null. It is passed through untyped and cast by the suspending caller.
        continuation.resume(APICallResult.Success(result))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        // Failures resume the coroutine rather than throwing.
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
