/*
 * Suspends until an enqueued login call completes, resuming with APICallResult.Success or Failure
 * (HTTP code and error) from the login callbacks, then casts that untyped result back to
 * APICallResult<LoginResponse>.
 */
package at.quaratro.rewe.onboarding.login

import at.quaratro.rewe.networking.login.LoginResponse

import com.lorrilix.core.networking.APICallResult

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback

/**
 * Extension-function to make [Call.enqueue] for [LoginResponse] suspendable.
 */
suspend fun Call<LoginResponse>.suspendEnqueueLogin(): APICallResult<LoginResponse> =
    suspendCancellableCoroutine<APICallResult<*>> {
        if (LoginResponse::class.java == Unit::class.java) {
            @Suppress("UNCHECKED_CAST")
            enqueue(AnonymousLoginEmptyCallback(
                it as CancellableContinuation<APICallResult<*>>
            ) as Callback<LoginResponse>)
        } else {
            enqueue(AnonymousLoginCallback(
                it as CancellableContinuation<APICallResult<*>>
            ))
        }
        // Registered after enqueue, so cancelling the waiting coroutine also cancels this Retrofit
        // call through the cancel handler.
        it.invokeOnCancellation(AnonymousLoginCancelHandler(this))
    } as APICallResult<LoginResponse>
