/*
 * Both callbacks have empty bodies, so success responses and ResourceErrors are dropped without
 * effect.
 */
package com.lorrilix.util.network

import com.lorrilix.util.resource.ResourceError

/**
 * APICallback that ignores the results
 */
class IgnoreResultCallback<T> : APICallback<T>() {


    override fun onSuccess(httpCode: Int, response: T) {

    }

    override fun onError(httpCode: Int, resourceError: ResourceError) {

    }


}
