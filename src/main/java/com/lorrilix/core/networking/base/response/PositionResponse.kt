/*
 * Describes a location on a map: the map id, whether it is a point or an area, and its coordinate
 * list.
 */
package com.lorrilix.core.networking.base.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.base.PositionType

data class PositionResponse(
    @SerializedName("mapId")
    val mapId: String,
    @SerializedName("positionType")
    val type: PositionType,
    @SerializedName("points")
    val points: List<PointResponse>,
)
