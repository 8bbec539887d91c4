/*
 * Lists the two kinds of position: a single point or an area.
 */
package com.lorrilix.core.networking.base

enum class PositionType {
    POINT,

    AREA,
}
