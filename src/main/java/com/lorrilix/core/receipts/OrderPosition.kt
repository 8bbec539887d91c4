/*
 * A serializable receipt line item that holds prices, tax rate, quantity, a sort key and three
 * optional image URLs.
 */
package com.lorrilix.core.receipts

import android.net.Uri
import com.lorrilix.core.networking.image.ImageUris
import java.io.Serializable

data class OrderPosition(
    val id: String,
    val productNumber: String,
    val basePrice: Double,
    val totalPrice: Double,
    val price: Double,
    val title: String,
    val isSpecialOffer: Boolean,
    val sortKey: Int,
    val taxPercentage: Double,
    val quantity: Int,
    val iconImageUrl: String?,
    val thumbnailImageUrl: String?,
    val detailImageUrl: String?,
    val unityDescription: String?
) : Serializable {

    fun getMainImage(): ImageUris? {
        // Image URIs are built only when all three URLs are present; if any one is null, the whole
        // result is null rather than a partial set.
        return if (iconImageUrl != null && thumbnailImageUrl != null && detailImageUrl != null) {
            ImageUris(
                Uri.parse(iconImageUrl),
                Uri.parse(thumbnailImageUrl),
                Uri.parse(detailImageUrl)
            )
        } else {
            null
        }
    }
}
