/*
 * Immutable width and height of a view, measured in pixels.
 */
package com.lorrilix.util.scanner

data class ViewSize(val widthPx: Int, val heightPx: Int)
