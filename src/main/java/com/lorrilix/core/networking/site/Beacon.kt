/*
 * Gson-mapped beacon record; majorId and minorId fill major and minor, and battery percentage may
 * be null.
 */
package com.lorrilix.core.networking.site

import com.google.gson.annotations.SerializedName

data class Beacon (
    @SerializedName("majorId")
    val major: String,
    @SerializedName("minorId")
    val minor: String,
    @SerializedName("remainingBatteryPercentage")
    val remainingBatteryPercentage: Int?
)
