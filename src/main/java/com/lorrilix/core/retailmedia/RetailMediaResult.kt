/*
 * Models a retail media load as unsupported, a successful response, or a resource error.
 */
package com.lorrilix.core.retailmedia

import com.lorrilix.util.resource.ResourceError

sealed interface RetailMediaResult {
    data object Unsupported : RetailMediaResult
    data class Success(val data: RetailMediaResponse) : RetailMediaResult
    data class Failure(val error: ResourceError) : RetailMediaResult
}
