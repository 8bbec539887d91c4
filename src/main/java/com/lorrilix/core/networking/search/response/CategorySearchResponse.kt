/*
 * Holds search hits grouped by category, read by Gson from the categorizedResults array, and
 * extends ErrorResponse.
 */
package com.lorrilix.core.networking.search.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class CategorySearchResponse(
        @SerializedName("categorizedResults")
        val categories: List<CategoryResponse>
) : ErrorResponse()
