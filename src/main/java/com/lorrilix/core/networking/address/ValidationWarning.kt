/*
 * One entry in validationWarnings; errorCode is null if Gson can't match the JSON value to a
 * constant.
 */
package com.lorrilix.core.networking.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class ValidationWarning(
    @SerializedName("errorCode")
    @Expose
    val errorCode: ValidationWarningErrorCode?,

    @SerializedName("recoverySuggestion")
    @Expose
    val recoverySuggestion: String?
) : ErrorResponse()
