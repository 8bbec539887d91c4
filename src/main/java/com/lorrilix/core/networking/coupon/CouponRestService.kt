/*
 * Retrofit calls listing coupons and fetching one by scanned EAN code, each returning a Call to
 * execute or enqueue.
 */
package com.lorrilix.core.networking.coupon

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface CouponRestService {

    // Endpoints
    @GET("voucher/list")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getCouponList(): Call<CouponsResponse>

    /**
     * encoded = true puts eanCode into the path unescaped, so callers must percent-encode reserved
     * characters.
     */
    @GET("voucher/scan/{eanCode}")
    fun getCouponByScan(@Path("eanCode", encoded = true) eanCode: String): Call<CouponResponse>
}
