/*
 * Sends a UserFeedbackRequest as JSON to feedback/app and returns the raw ResponseBody, leaving
 * any check of the result to whoever runs the Call.
 */
package com.lorrilix.core.networking.userfeedback

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface UserFeedbackRestService {
    @Headers("Content-Type: application/json")
    @POST("feedback/app")
    fun submitFeedback(@Body request: UserFeedbackRequest): Call<ResponseBody>
}
