/*
 * Body of the coupon list endpoint.
 */
package com.lorrilix.core.networking.coupon

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

/**
 * The JSON key vouchers fills coupons, which may be null; numEntries defaults to 0 for
 * Kotlin-built instances.
 */
data class CouponsResponse(

        @SerializedName("vouchers")
        val coupons: List<CouponResponse>?,

        @SerializedName("numEntries")
        val numEntries: Int = 0

) : ErrorResponse()
