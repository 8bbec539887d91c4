/*
 * Callback for endpoints with no response body: any 2xx logs the status message at debug level and
 * calls onSuccess without reading the body, while other codes go through getLorrilixApiError,
 * logError and onError like APICallback's failure branch.
 */
package com.lorrilix.util.network

import com.lorrilix.util.logging.LorrilixLogger

import retrofit2.Call
import retrofit2.Response

abstract class EmptyAPICallback : BaseCallback<Unit>() {

    abstract fun onSuccess()

    final override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
        if (response.isSuccessful) {
            LorrilixLogger.d(message = response.message())
            onSuccess()
        } else {
            val errorBody = response.errorBody()?.string()
            val code = response.code()

            val apiError = getLorrilixApiError(errorBody, code)

            logError(response.raw().request, code, errorBody)

            onError(apiError.code, apiError.resourceError)
        }
    }
}
