package at.quaratro.rewe.onboarding.login

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

/**
 * Callback for calls without response. Resumes the continuation when the
 * call was successful or failed.
 */
internal class AnonymousLoginEmptyCallback(private val continuation: CancellableContinuation<APICallResult<*>>) : EmptyAPICallback() {
    override fun onSuccess() {
        // There is no body to return, so success carries Unit.
        continuation.resume(APICallResult.Success(Unit))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        // Errors resume normally with a Failure instead of throwing, so callers must check the
        // result.
        continuation.resume(APICallResult.Failure(httpCode, resourceError))
    }
}
