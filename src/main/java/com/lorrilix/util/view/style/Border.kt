/*
 * Holds a stroke width and a LorrilixColor for the applyBorder helpers.
 */
package com.lorrilix.util.view.style

data class Border(
    val width: Int,
    val color: LorrilixColor
)
