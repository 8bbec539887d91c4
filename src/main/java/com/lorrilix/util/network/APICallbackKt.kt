/*
 * Maps an HTTP error body and status code to an ApiError for both callback types, preferring the
 * server's first error entry over a status-based default.
 */
@file:JvmName("APICallbackKt")

package com.lorrilix.util.network

import com.google.gson.Gson
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.response.BaseErrorResponse
import com.lorrilix.util.network.response.ErrorResponse
import com.lorrilix.util.resource.ResourceError

private const val TAG = "Network Request"

@Suppress("TooGenericExceptionCaught")
internal fun getLorrilixApiError(errorBody: String?, code: Int): ApiError {
    var errors = listOf<BaseErrorResponse>()

    // from the api, error scenarios return an "errors" object, if there was
    // an error, try to get the "error" string from it
    if (errorBody != null) {
        // An empty body makes Gson return null, hence the safe call; malformed JSON is logged and
        // leaves errors empty.
        try {
            val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
            errors = errorResponse?.errors.orEmpty()
        } catch (e: Exception) {
            LorrilixLogger.e(throwable = e)
        }
    }

    // E.g. a 403 with no parsable errors yields the InvalidSession code, and a 500 yields
    // InternalServerError.
    val errorCode = when {
        errors.isNotEmpty() -> errors.first().error
        code == 403 -> LorrilixErrorKey.ApiError.InvalidSession.errorCode
        code == 400 -> LorrilixErrorKey.ApiError.BadRequest.errorCode
        else -> LorrilixErrorKey.ApiError.InternalServerError.errorCode
    }

    val resourceError = ResourceError(errorCode, errors.firstOrNull()?.fallbackMessage)

    return ApiError(code, resourceError)
}
