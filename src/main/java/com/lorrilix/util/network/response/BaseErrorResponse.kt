/*
 * Gson-mapped single error entry: an error code plus an optional fallback text.
 */
package com.lorrilix.util.network.response

import com.google.gson.annotations.SerializedName

data class BaseErrorResponse(

    @SerializedName("error")
    val error: String,

    @SerializedName("fallbackMessage")
    val fallbackMessage: String? = null

)
