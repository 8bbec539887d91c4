/*
 * Applies per-request timeouts taken from the X-Timeout header, given in seconds.
 */
package com.lorrilix.core.networking

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // A missing header counts as 0. A non-numeric value makes toInt throw.
        val timeoutHeaderValue = request.header("X-Timeout")?.toInt() ?: 0

        // For example, "X-Timeout: 30" sets write, read and connect timeouts to 30 s and removes
        // the header before sending. A value of zero or less leaves the request unchanged.
        return if (timeoutHeaderValue > 0) {
            chain.withWriteTimeout(timeoutHeaderValue, TimeUnit.SECONDS)
                .withReadTimeout(timeoutHeaderValue, TimeUnit.SECONDS)
                .withConnectTimeout(timeoutHeaderValue, TimeUnit.SECONDS)
                .proceed(request.newBuilder().removeHeader("X-Timeout").build())
        } else {
            chain.proceed(request)
        }
    }
}
