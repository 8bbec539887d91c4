/*
 * Loyalty block nested in ReweUserResponse.
 */
package at.quaratro.rewe.networking.customer

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.coupon.CouponResponse

/**
 * Promotions reuse the shared CouponResponse model and may be null, and joeCoins reads as 0 when
 * absent.
 */
data class ReweUserLoyaltyMemberInformation(
    @SerializedName("loyaltyMemberId")
        val loyaltyMemberId: String,
    @SerializedName("promotions")
        val promotions: List<CouponResponse>?,
    @SerializedName("joeMember")
        val joeMember: Boolean,
    @SerializedName("joeCoins")
        val joeCoins: Int = 0)
