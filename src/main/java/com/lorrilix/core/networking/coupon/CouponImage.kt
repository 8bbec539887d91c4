/*
 * Three optional image URLs for a coupon (icon, thumbnail and detail variants), read by Gson.
 */
package com.lorrilix.core.networking.coupon

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because CouponDetails holds it and may itself be written with Java serialization.
 */
data class CouponImage(

                        @SerializedName("iconImageUrl")
                        val iconImageUrl: String?,

                        @SerializedName("thumbnailImageUrl")
                        val thumbnailImageUrl: String?,

                        @SerializedName("detailImageUrl")
                        val detailImageUrl: String?

) : Serializable
