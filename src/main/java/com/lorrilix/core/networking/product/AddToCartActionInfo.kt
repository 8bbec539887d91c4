/*
 * Holds the Gson-mapped settings for an add-to-cart input and exposes its nullable bounds as
 * non-null values.
 */
package com.lorrilix.core.networking.product

import com.google.gson.annotations.SerializedName

data class AddToCartActionInfo(
        @SerializedName("type")
        val type: String,
        @SerializedName("fallbackTitle")
        val fallbackTitle: String,
        @SerializedName("digitsBeforeDecimalPoint")
        val digitsBeforeDecimalPoint: Int,
        @SerializedName("digitsAfterDecimalPoint")
        val digitsAfterDecimalPoint: Int,
        @SerializedName("minValue")
        private val _minValue: Int?,
        @SerializedName("maxValue")
        private val _maxValue: Int?,
        @SerializedName("base64EncodedFallbackImage")
        val base64EncodedFallbackImage: String,
        @SerializedName("humanReadableUnit")
        val humanReadableUnit: String
) {

    /**
     * If both bounds are absent, the range reads as 0 to Int.MAX_VALUE.
     */
    val minValue: Int
        get() = _minValue ?: 0
    val maxValue: Int
        get() = _maxValue ?: Int.MAX_VALUE

}
