/*
 * Cancels the wrapped network call whenever invoked, ignoring the given cause.
 */
package com.lorrilix.core.product

import retrofit2.Call

class SuspendEnqueueCancelHandler(private val call: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
