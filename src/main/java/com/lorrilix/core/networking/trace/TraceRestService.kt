/*
 * Posts a LogRequest as JSON to trace/log and keeps the reply as a raw ResponseBody, so no
 * response model is parsed.
 */
package com.lorrilix.core.networking.trace

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface TraceRestService {
    @Headers("Content-Type: application/json")
    @POST("trace/log")
    fun sendTraceLog(@Body request: LogRequest): Call<ResponseBody>
}
