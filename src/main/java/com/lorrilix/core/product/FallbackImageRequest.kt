/*
 * On each call, asks the product service for a new, unexecuted Retrofit call that downloads the
 * fallback product image.
 */
package com.lorrilix.core.product

import com.lorrilix.core.networking.APICallerProvider

import okhttp3.ResponseBody

import retrofit2.Call

internal object FallbackImageRequest : () -> Call<ResponseBody> {

    override fun invoke(): Call<ResponseBody> {
        return APICallerProvider.apiCaller.productRestService.loadFallbackProductImage()
    }
}
