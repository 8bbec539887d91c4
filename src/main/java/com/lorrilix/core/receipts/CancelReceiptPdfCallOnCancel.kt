/*
 * Cancels the held body-only call when invoked as a cancellation handler, ignoring the cause.
 */
package com.lorrilix.core.receipts

import okhttp3.ResponseBody

import retrofit2.Call

internal class CancelReceiptPdfCallOnCancel(private val call: Call<ResponseBody>) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
