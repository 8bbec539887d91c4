/*
 * Shared base for Retrofit callbacks: onFailure turns transport failures into onError with code 0,
 * and logError lets subclasses report HTTP-level failures. Both paths log an error with a
 * curl-style dump of the request and ask LorrilixLogger to forward it to Graylog, which happens
 * only when GraylogLoggerProvider holds a logger. Being sealed, it can only be extended in this
 * package and module, as APICallback and EmptyAPICallback do.
 */
package com.lorrilix.util.network

import android.widget.Toast

import com.google.gson.JsonParseException
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider

import java.net.SocketTimeoutException

import okhttp3.Request

import okio.Buffer

import retrofit2.Call
import retrofit2.Callback

/**
 * Base for the API callbacks. It takes care of the common error scenarios, like no connection,
 * timeout and parsing errors, that can occur when making a request, and logs failed requests.
 */
sealed class BaseCallback<T> : Callback<T> {

    abstract fun onError(httpCode: Int, resourceError: ResourceError)

    final override fun onFailure(call: Call<T>, t: Throwable) {
        // Cancelled calls are dropped without a log entry or an onError call.
        if (!call.isCanceled) {
            logFailure(call, t)

            // Timeouts and JSON parse failures get their own keys; every other throwable is mapped
            // to Connection.
            val error = when (t) {
                is SocketTimeoutException -> ResourceError(LorrilixErrorKey.InternalError.Timeout.errorCode)
                is JsonParseException -> ResourceError(LorrilixErrorKey.ApiError.InvalidJson.errorCode)
                else -> ResourceError(LorrilixErrorKey.InternalError.Connection.errorCode)
            }

            // The code is 0 because no HTTP response exists on this path.
            onError(0, error)
        }
    }

    private fun failureMessage(callback: BaseCallback<T>, request: Request, e: Throwable): String =
        buildString {
            appendLine("Exception: $e")
            appendLine(callback.toCurlString(request))
        }

    private fun errorMessage(callback: BaseCallback<T>, request: Request, responseCode: Int, responseBody: String?): String =
        buildString {
            appendLine("ResponseCode: $responseCode")
            appendLine(callback.toCurlString(request))
            if (!responseBody.isNullOrBlank()) {
                appendLine("ResponseBody: $responseBody")
            }
        }

    private fun logFailure(call: Call<T>, t: Throwable) {
        val request = call.request()

        LorrilixLogger.e("Network Request", failureMessage(this, request, t), true)
    }

    protected fun logError(request: Request, errorCode: Int, responseBody: String?) {
        LorrilixLogger.e("Network Request", errorMessage(this, request, errorCode, responseBody), true)
    }

    /**
     * Generates curl string for given request for easier copying to postman
     */
    private fun toCurlString(request: Request): String = buildString {
        append("curl -X ${request.method} \\")
        appendLine()

        // Every value of a repeated header gets its own -H line, with credential headers masked by
        // headerValueForLog.
        request.headers.toMultimap().forEach { (key, values) ->
            values.forEach { value ->
                appendLine("  -H \"$key: ${headerValueForLog(key, value)}\" \\")
            }
        }

        // The content type is taken from the body itself, not from the header list.
        request.body?.contentType()?.let {
            appendLine("  -H \"Content-Type: $it\" \\")
        }

        // The body is written into a buffer and read as UTF-8; if that throws, the error is logged
        // and the -d line is left out, as it is for blank bodies.
        request.body?.let { nonNullRequestBody ->
            runCatching {
                val buffer = Buffer()
                nonNullRequestBody.writeTo(buffer)
                buffer.readUtf8()
            }.onFailure { error ->
                LorrilixLogger.e(throwable = error)
            }.getOrNull()
        }?.let { requestBodyString ->
            if (requestBodyString.isNotBlank()) {
                appendLine("  -d '$requestBodyString' \\")
            }
        }

        appendLine("  ${request.url}")
    }

    /**
     * Authorization, Proxy-Authorization and Cookie are matched case-insensitively and their
     * values replaced by a fixed mask.
     */
    private fun headerValueForLog(name: String, value: String): String =
        if (name.equals("Authorization", ignoreCase = true) ||
            name.equals("Proxy-Authorization", ignoreCase = true) ||
            name.equals("Cookie", ignoreCase = true)
        ) {
            "██"
        } else {
            value
        }

    private fun showFailureToast(t: Throwable) {
        Toast.makeText(ContextProvider.context, t.localizedMessage, Toast.LENGTH_LONG).show()
    }
}
