/*
 * Rewrites each outgoing request so that every path segment or query parameter matching the
 * placeholder carries a concrete API version. Retrofit stores the calling interface method as an
 * Invocation tag on the request. If that method has UnreleasedApiRequest, the version becomes
 * "unreleased"; otherwise it is API_VERSION. For example, with the placeholder "apiVersion",
 * /apiVersion/users becomes /21.0/users.
 */
package com.lorrilix.core.networking

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FUNCTION

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Invocation

class ApiVersionInterceptor(private val apiVersionPlaceholder: String) : Interceptor {

    companion object {
        const val API_VERSION = "21.0"

        const val UNRELEASED_API_VERSION = "unreleased"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The Invocation tag is null for requests not built by Retrofit, so those requests fall
        // through to API_VERSION.
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()

        val unreleasedRequestAnnotation = method?.getAnnotation(UnreleasedApiRequest::class.java)

        val apiVersion = if (unreleasedRequestAnnotation != null) {
            UNRELEASED_API_VERSION
        } else {
            API_VERSION
        }

        val urlBuilder = request.url.newBuilder()

        request.url.pathSegments.forEachIndexed { index, segment ->
            if (segment == apiVersionPlaceholder) {
                urlBuilder.setPathSegment(index, apiVersion)
            }
        }

        // Only an existing parameter with this name is overwritten, so no parameter is added to
        // URLs that lack it.
        if (request.url.queryParameterNames.contains(apiVersionPlaceholder)) {
            urlBuilder.setQueryParameter(apiVersionPlaceholder, apiVersion)
        }

        val updatedRequest = request.newBuilder()
            .url(urlBuilder.build())
            .build()

        return chain.proceed(updatedRequest)
    }

    /**
     * RUNTIME retention is needed because intercept reads this annotation by reflection.
     */
    @Target(FUNCTION)
    @Retention(RUNTIME)
    annotation class UnreleasedApiRequest
}
