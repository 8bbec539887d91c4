/*
 * Adapts a product API callback to the repository's add-to-cart completion callback, so every
 * outcome arrives as a Resource instead of separate success and error calls.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError

class AddToCartActionApiCallback(private val callback: ProductRepository.AddToCartActionCallback) :
    APICallback<ProductRestResponse>() {

    override fun onSuccess(httpCode: Int, response: ProductRestResponse) {
        callback.onCompletion(Resource.success(response))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        // On failure the HTTP code is dropped, and the caller gets only the error with a null
        // payload.
        callback.onCompletion(Resource.error(resourceError, null))
    }
}
