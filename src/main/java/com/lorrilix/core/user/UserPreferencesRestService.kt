package com.lorrilix.core.user

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The customer's stored preferences. Both calls use the customer id the API caller sends in its
 * headers.
 */
interface UserPreferencesRestService {

    @GET("user/preferences")
    fun getUserPreferences(): Call<UserPreferencesResponse>

    /**
     * The reply has no body.
     */
    @Headers("Content-Type: application/json")
    @POST("user/preferences")
    fun setDigitalReceiptEnabled(@Body request: UserPreferenceUpdateRequest): Call<Unit>
}
