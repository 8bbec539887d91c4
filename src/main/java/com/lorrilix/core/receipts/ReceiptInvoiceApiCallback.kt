/*
 * Adapts the network callback for an invoice request to the repository's receipt invoice callback.
 * On success, it hands over the raw response body bytes.
 */
package com.lorrilix.core.receipts

import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import okhttp3.ResponseBody

internal class ReceiptInvoiceApiCallback(private val callback: ReceiptRepository.ReceiptInvoiceCallback) :
    APICallback<ResponseBody>() {

    override fun onSuccess(httpStatusCode: Int, response: ResponseBody) {
        callback.onReceiptInvoiceComplete(Resource.success(response.bytes()))
    }

    /**
     * This ignores the status code and the given error, and always reports a generic connection
     * error with no data.
     */
    override fun onError(httpStatusCode: Int, error: ResourceError) {
        callback.onReceiptInvoiceComplete(
            Resource.error(ResourceError.getError(LorrilixErrorKey.InternalError.Connection), null)
        )
    }
}
