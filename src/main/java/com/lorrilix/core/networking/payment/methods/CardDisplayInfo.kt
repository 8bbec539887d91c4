/*
 * Card styling read by Gson: a list of hex gradient colors, their GradientDirection, a hex
 * foreground color and a base64 image, all kept in one java.io.Serializable object.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardDisplayInfo(
    @SerializedName("hexGradientColors")
    val hexGradientColors: List<String>,
    @SerializedName("gradientDirection")
    val gradientDirection: GradientDirection,
    @SerializedName("hexForegroundColor")
    val hexForegroundColor: String,
    @SerializedName("base64Image")
    val base64Image: String
) : Serializable
