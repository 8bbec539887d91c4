/*
 * Converts cart coupon items to and from a flat record of strings, dates and numbers, one field
 * per coupon property. fromCouponItem flattens a CartItem.Coupon: the source enum becomes its
 * name, and the nested details and image URLs become nullable fields. toCouponItem rebuilds the
 * nested UICoupon, CouponDetails and CouponImage objects from those fields.
 */
package com.lorrilix.core.db.model

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.networking.coupon.CouponDetails
import com.lorrilix.core.networking.coupon.CouponImage
import java.util.Date

data class CartItemCouponEntity(
        val couponId: String,
        val type: String?,
        val lastReorderTimeStamp: Long,
        val name: String,
        val source: String,
        val subtitle: String?,
        val thumbnail: String?,
        val validFrom: Date?,
        val validUntil: Date?,
        val detailsConditions: String?,
        val detailsTitle: String?,
        val detailsDescription: String?,
        val detailsFingerprintTitle: String?,
        val detailsFingerprintDescription: String?,
        val detailsRequiredLoyaltyPoints: Int?,
        val detailsImageIcon: String?,
        val detailsImageDetail: String?,
        val detailsImageThumbnail: String?
) {

    fun toCouponItem(): CartItem.Coupon {
        // A null stored type comes back as "LORRILIX", so a coupon saved without a type does not
        // round-trip unchanged.
        val type = this.type ?: "LORRILIX"
        val image = CouponImage(
            detailsImageIcon,
            detailsImageThumbnail,
            detailsImageDetail
        )
        // Always built, even when every details field is null, so a coupon saved with null details
        // comes back with a non-null CouponDetails full of nulls.
        val detailedContent = CouponDetails(
            detailsConditions,
            detailsTitle,
            detailsDescription,
            detailsFingerprintTitle,
            detailsFingerprintDescription,
            detailsRequiredLoyaltyPoints,
            image
        )

        // Parses the name written by fromCouponItem; valueOf throws IllegalArgumentException if
        // the stored string matches no CouponSource constant, for example after a constant is
        // renamed.
        val couponSource = CouponSource.valueOf(source)

        val coupon = UICoupon(
            couponId,
            type,
            name,
            subtitle,
            thumbnail,
            validFrom,
            validUntil,
            detailedContent,
            couponSource
        )

        return CartItem.Coupon(
            coupon,
            lastReorderTimeStamp
        )
    }

    companion object {

        /**
         * The safe calls leave every details and image field null when the coupon has no details
         * or no image.
         */
        fun fromCouponItem(item: CartItem.Coupon): CartItemCouponEntity {
            return CartItemCouponEntity(
                    item.coupon.id,
                    item.coupon.type,
                    item.lastReorderingTimestamp,
                    item.coupon.name,
                    item.coupon.source.name,
                    item.coupon.subtitle,
                    item.coupon.thumbnail,
                    item.coupon.validFrom,
                    item.coupon.validUntil,
                    item.coupon.details?.conditions,
                    item.coupon.details?.detailsTitle,
                    item.coupon.details?.detailsDescription,
                    item.coupon.details?.fineprintTitle,
                    item.coupon.details?.fineprintDescription,
                    item.coupon.details?.requiredLoyaltyPoints,
                    item.coupon.details?.couponImage?.iconImageUrl,
                    item.coupon.details?.couponImage?.detailImageUrl,
                    item.coupon.details?.couponImage?.thumbnailImageUrl,
            )
        }
    }
}
