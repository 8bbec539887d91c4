package com.lorrilix.core.views

/**
 * A DeadZone is an area close to the edges of the parent.
 *
 * @param left the area of the dead zone adjacent to the left side of the parent
 * @param top the area of the dead zone adjacent to the top side of the parent
 * @param right the area of the dead zone adjacent to the right side of the parent
 * @param bottom the area of the dead zone adjacent to the bottom side of the parent
 */
data class DeadZonePaddings(
        val left: DeadZonePaddingValue = DeadZonePaddingValue.Fixed(0),
        val top: DeadZonePaddingValue = DeadZonePaddingValue.Fixed(0),
        val right: DeadZonePaddingValue = DeadZonePaddingValue.Fixed(0),
        val bottom: DeadZonePaddingValue = DeadZonePaddingValue.Fixed(0)
)
