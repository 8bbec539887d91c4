/*
 * Does the same for customer data calls: the coroutine waits on an enqueued ReweUserResponse call,
 * which resumes it through the shared login callbacks with a success or a failure result.
 */
package at.quaratro.rewe.onboarding.login

import at.quaratro.rewe.networking.customer.ReweUserResponse

import com.lorrilix.core.networking.APICallResult

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback

/**
 * Extension-function to make [Call.enqueue] for [ReweUserResponse] suspendable.
 */
suspend fun Call<ReweUserResponse>.suspendEnqueueReweUser(): APICallResult<ReweUserResponse> =
    suspendCancellableCoroutine<APICallResult<*>> {
        if (ReweUserResponse::class.java == Unit::class.java) {
            @Suppress("UNCHECKED_CAST")
            enqueue(AnonymousLoginEmptyCallback(it as CancellableContinuation<APICallResult<*>>) as Callback<ReweUserResponse>)
        } else {
            // The typed callback wraps the parsed response as Success; an error resumes with
            // Failure holding the HTTP code.
            enqueue(AnonymousLoginCallback(it as CancellableContinuation<APICallResult<*>>))
        }
        it.invokeOnCancellation(AnonymousLoginCancelHandler(this))
    } as APICallResult<ReweUserResponse>
