package at.quaratro.rewe.onboarding.login

import retrofit2.Call

/**
 * Cancels the underlying [Call] when the waiting coroutine gets cancelled.
 */
internal class AnonymousLoginCancelHandler(private val call: Call<*>) : Function1<Throwable?, Unit> {
    /**
     * The cause is ignored, so every cancellation cancels the call.
     */
    override fun invoke(e: Throwable?) {
        call.cancel()
    }
}
