/*
 * One coupon, used both as the scan endpoint's body and as each entry of the coupon list, with an
 * optional validity window.
 */
package com.lorrilix.core.networking.coupon

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.image.ImageResponse
import com.lorrilix.util.network.response.ErrorResponse
import java.util.Date

/**
 * Extends ErrorResponse, and the JSON key thumbnailImage fills thumbnail; the null default for
 * details applies only when built in Kotlin.
 */
data class CouponResponse(
        @SerializedName("promotionId")
        val promotionId: String,

        @SerializedName("type")
        val type: String?,

        @SerializedName("name")
        val name: String,

        @SerializedName("subtitle")
        val subtitle: String?,

        @SerializedName("thumbnailImage")
        val thumbnail: ImageResponse?,

        @SerializedName("promotionValidityFrom")
        val promotionValidityFrom: Date?,

        @SerializedName("promotionValidityTo")
        val promotionValidityTo: Date?,

        @SerializedName("details")
        val details: CouponDetails? = null
) : ErrorResponse()
