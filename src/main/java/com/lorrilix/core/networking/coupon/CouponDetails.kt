/*
 * Coupon detail texts, required loyalty points and images, read by Gson; every field is nullable,
 * so any key may be absent.
 */
package com.lorrilix.core.networking.coupon

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key voucherImage fills couponImage, and Java serialization of this class needs
 * CouponImage to be Serializable too.
 */
data class CouponDetails(

                        @SerializedName("conditions")
                        val conditions: String?,

                        @SerializedName("detailsTitle")
                        val detailsTitle: String?,

                        @SerializedName("detailsDescription")
                        val detailsDescription: String?,

                        @SerializedName("fineprintTitle")
                        val fineprintTitle: String?,

                        @SerializedName("fineprintDescription")
                        val fineprintDescription: String?,

                        @SerializedName("requiredLoyaltyPoints")
                        val requiredLoyaltyPoints: Int?,

                        @SerializedName("voucherImage")
                        val couponImage: CouponImage?

) : Serializable
