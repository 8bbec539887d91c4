/*
 * Turns a Retrofit response into one onSuccess or onError call for subclasses, and also treats a
 * 2xx reply whose body carries an errors list as a failure; getLorrilixApiError and logError,
 * shared with EmptyAPICallback, do the mapping and logging.
 */
package com.lorrilix.util.network

import com.lorrilix.util.network.response.ErrorResponse
import com.lorrilix.util.resource.ResourceError

import java.io.IOException

import retrofit2.Call
import retrofit2.Response

abstract class APICallback<T> : BaseCallback<T>() {
    @Throws(IOException::class)
    abstract fun onSuccess(httpCode: Int, response: T)

    final override fun onResponse(call: Call<T>, response: Response<T>) {
        val errorBody = response.errorBody()?.string()
        val code = response.code()

        val apiError = getLorrilixApiError(errorBody, code)

        val body = response.body()
        // A 2xx reply with no body also takes the else branch, e.g. HTTP 204 gives onError(204)
        // with the InternalServerError code, since 204 is neither 400 nor 403.
        if (response.isSuccessful && body != null) {
            // for some endpoints from the API, we will get HTTP 200 with the error code
            // in the body of the response, so we have to check for this
            val errorResponse = (body as? ErrorResponse)?.errors?.firstOrNull()
            if (errorResponse == null) {
                onSuccess(response.code(), body)
                return
            }
            val request = response.raw().request
            val message = "Parsed error code: ${errorResponse.error}, " +
                    "Fallback message: ${errorResponse.fallbackMessage}"
            logError(request, code, message)
            // Reports the real HTTP code, e.g. 200, with the first in-body error, not the apiError
            // computed above.
            onError(response.code(), ResourceError(errorResponse.error, errorResponse.fallbackMessage))
        } else {
            val request = call.request()
            logError(request, code, errorBody)
            onError(apiError.code, apiError.resourceError)
        }
    }
}
