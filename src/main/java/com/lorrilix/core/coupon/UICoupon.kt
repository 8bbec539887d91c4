/*
 * UI model of a coupon, built field by field or from a network CouponResponse plus its source.
 * Equality and hashing use only the id, so two instances with different names or dates still match
 * in sets and maps. The redemption state is not stored here but read from the cart repository on
 * every access.
 */
package com.lorrilix.core.coupon

import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.networking.coupon.CouponDetails
import com.lorrilix.core.networking.coupon.CouponResponse
import java.io.Serializable
import java.util.Date

data class UICoupon(
    val id: String,
    val type: String = DEFAULT_COUPON_TYPE,
    val name: String,
    val subtitle: String? = null,
    val thumbnail: String? = null,
    val validFrom: Date?,
    val validUntil: Date?,
    val details: CouponDetails?,
    val source: CouponSource
) : Serializable {

    companion object {
        const val DEFAULT_COUPON_TYPE = "LORRILIX"
    }

    /**
     * A null response type becomes DEFAULT_COUPON_TYPE. The thumbnail is the nested image URL, or
     * null when the response has no thumbnail.
     */
    constructor(
        couponResponse: CouponResponse,
        source: CouponSource
    ) : this(
        couponResponse.promotionId,
        couponResponse.type ?: DEFAULT_COUPON_TYPE,
        couponResponse.name,
        couponResponse.subtitle,
        couponResponse.thumbnail?.thumbnailImageUrl,
        couponResponse.promotionValidityFrom,
        couponResponse.promotionValidityTo,
        couponResponse.details,
        source
    )

    // Coupons are identified by their id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UICoupon) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * This getter has no backing field, so it is left out of copy, toString and serialized state,
     * and it can change between reads.
     */
    val isRedeemed: Boolean
        get() = CartRepositoryProvider.repository.isRedeemed(id)
}
