/*
 * Gson request body; discountStickerId is written under the JSON name "manualDiscountIdentifier".
 */
package com.lorrilix.core.ui_datamodel

import com.google.gson.annotations.SerializedName

data class ApplyDiscountStickerRequest(
    @SerializedName("productId") val productId: String,
    @SerializedName("manualDiscountIdentifier") val discountStickerId: String,
)
