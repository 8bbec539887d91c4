/*
 * Carries one cart line to send as JSON: a quantity and product id, plus optional scan code, scan
 * code type and add-to-cart type that may be null.
 */
package com.lorrilix.core.networking.base.request

import com.google.gson.annotations.SerializedName

data class PositionRequest(
    @SerializedName("quantity")
    private val quantity: Int,
    @SerializedName("productId")
    private val productId: String,
    @SerializedName("scanCode")
    private val scannedCode: String?,
    @SerializedName("scanCodeType")
    private val scannedCodeType: String?,
    @SerializedName("addToCartType")
    private val addToCartType: String?
)
