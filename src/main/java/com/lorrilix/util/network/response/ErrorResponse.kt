/*
 * Gson-mapped error body holding a possibly absent list of error entries.
 */
package com.lorrilix.util.network.response

import com.google.gson.annotations.SerializedName

open class ErrorResponse(

    @SerializedName("errors")
    val errors: List<BaseErrorResponse>? = null

)
