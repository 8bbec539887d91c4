/*
 * When invoked, cancels the wrapped Retrofit call and ignores the cause it is given.
 */
package com.lorrilix.core.product

import retrofit2.Call

class CallCancelHandler(private val call: Call<*>) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
