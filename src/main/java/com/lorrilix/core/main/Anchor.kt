/*
 * An anchor is either a fixed android.graphics.Point or a View, and nothing else.
 */
package com.lorrilix.core.main

sealed class Anchor {
    data class Point(val point: android.graphics.Point) : Anchor()
    data class View(val view: android.view.View) : Anchor()
}
