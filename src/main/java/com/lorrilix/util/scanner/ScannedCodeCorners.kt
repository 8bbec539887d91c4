/*
 * Holds the four corner coordinates of a scanned code, all defaulting to zero; center averages the
 * four points and truncates toward zero to whole pixels.
 */
package com.lorrilix.util.scanner

import android.graphics.Point

class ScannedCodeCorners(
        var tl_x: Float = 0f, var tl_y: Float = 0f,
        var tr_x: Float = 0f, var tr_y: Float = 0f,
        var br_x: Float = 0f, var br_y: Float = 0f,
        var bl_x: Float = 0f, var bl_y: Float = 0f) {

    val center: Point
        get() = Point(
            ((tl_x + tr_x + bl_x + br_x) / 4).toInt(),
            ((tl_y + tr_y + bl_y + br_y) / 4).toInt()
        )
}
