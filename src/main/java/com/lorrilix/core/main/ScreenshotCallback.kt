/*
 * Receives the captured bitmap, or null when no capture was possible.
 */
package com.lorrilix.core.main

import android.graphics.Bitmap

fun interface ScreenshotCallback {
    fun onScreenshotTaken(bitmap: Bitmap?)
}
