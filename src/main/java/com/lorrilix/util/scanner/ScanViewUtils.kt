/*
 * Straight-line distance between two points; for example (0,0) to (3,4) gives 5.
 */
package com.lorrilix.util.scanner

import android.graphics.Point

import kotlin.math.pow
import kotlin.math.sqrt

internal fun Point.distanceToPoint(point: Point): Float = sqrt(
    (point.x - x).toFloat().pow(2) +
        (point.y - y).toFloat().pow(2)
)
