/*
 * Retrofit endpoints that fetch the home-screen slot list; the siteId overload adds it as a path
 * segment, so "abc" requests homescreencontent/listslots/abc.
 */
package com.lorrilix.core.networking.home

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface HomeService {

    @Headers("Content-Type: application/json")
    @GET("homescreencontent/listslots")
    fun getHomeContent(): Call<HomeResponse>

    @Headers("Content-Type: application/json")
    @GET("homescreencontent/listslots/{siteId}")
    fun getHomeContent(@Path("siteId") siteId: String): Call<HomeResponse>
}
