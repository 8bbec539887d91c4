/*
 * Adapts the network callback for weight-product requests to the repository's completion callback:
 * a success passes the parsed response, and an error passes the ResourceError with no data.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError

class LoadWeightProductCallback internal constructor(
    private val callback: ProductRepository.AddToCartActionCallback
) : APICallback<ProductRestResponse>() {
    override fun onSuccess(httpCode: Int, response: ProductRestResponse) {
        callback.onCompletion(Resource.success(response))
    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {
        callback.onCompletion(Resource.error(resourceError, null))
    }
}
