/*
 * Maps the result of an invoice request onto the availability callback: a success reply becomes a
 * success resource holding true or false, and a failure becomes an error resource.
 */
package com.lorrilix.core.receipts

import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError

import okhttp3.ResponseBody

internal class InvoiceAvailabilityCallback(
    private val callback: ReceiptRepository.ReceiptInvoiceAvailableCallback,
) : APICallback<ResponseBody>() {

    override fun onSuccess(httpCode: Int, response: ResponseBody) {
        // Only code 200 counts as available; a 204 reply, for example, gives success(false).
        if (httpCode == 200) {
            callback.onAvailabilityComplete(Resource.success(true))
        } else {
            callback.onAvailabilityComplete(Resource.success(false))
        }
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        callback.onAvailabilityComplete(Resource.error(resourceError, null))
    }
}
