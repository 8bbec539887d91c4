/*
 * Holds four integer offsets, start, top, end and bottom, each defaulting to zero.
 */
package com.lorrilix.core.search

data class EdgeInsets(
    val start: Int = 0,
    val top: Int = 0,
    val end: Int = 0,
    val bottom: Int = 0,
)
