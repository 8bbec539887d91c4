/*
 * Resumes a waiting coroutine with true when the PDF request succeeds and with false when it
 * fails, so callers get a plain yes or no.
 */
package com.lorrilix.core.receipts

import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import okhttp3.ResponseBody

internal class ReceiptPdfAvailabilityCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : APICallback<ResponseBody>() {

    override fun onSuccess(httpCode: Int, response: ResponseBody) {
        continuation.resume(true)
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        // The code and error details are discarded; any failure reads as unavailable.
        continuation.resume(false)
    }
}
