/*
 * Retrofit endpoint that fetches the live retail media response as a call.
 */
package com.lorrilix.core.retailmedia

import retrofit2.Call
import retrofit2.http.GET

internal interface RetailMediaService {
    @GET("retailmedia/live")
    fun getRetailMedia(): Call<RetailMediaResponse>
}
