/*
 * Pairs the HTTP status code with the ResourceError derived from it.
 */
package com.lorrilix.util.network

import com.lorrilix.util.resource.ResourceError

internal data class ApiError(
    val code: Int,
    val resourceError: ResourceError
)
