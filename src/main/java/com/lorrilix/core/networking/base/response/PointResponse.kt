/*
 * Holds one x/y coordinate, with each axis defaulting to 0.0.
 */
package com.lorrilix.core.networking.base.response

import com.google.gson.annotations.SerializedName

data class PointResponse(
    @SerializedName("x")
    val x: Double = 0.0,
    @SerializedName("y")
    val y: Double = 0.0,
)
