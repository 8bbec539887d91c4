/*
 * Captures a window or a single view into an RGB_565 bitmap, and keeps two shared bitmap slots.
 * takeScreenshot first checks canTakeScreenshot. On API 26+ it then asks PixelCopy for the view's
 * area of the window and gets the answer on the main looper; on older versions it draws the view
 * directly. The result goes to the ScreenshotCallback, sometimes synchronously and sometimes
 * later, so callers must not rely on either timing.
 */
package com.lorrilix.core.main

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.core.view.drawToBitmap

object ScreenshotBitmapCache {

    /**
     * Assigning a new bitmap recycles the previous one, so callers must stop using an old bitmap
     * once it has been replaced.
     */
    var scanAndGoBitmap: Bitmap? = null
    set (value) {
        field?.recycle()
        field = value
    }

    var paymentBitmap: Bitmap? = null
    set (value) {
        field?.recycle()
        field = value
    }

    /**
     * A view that is not laid out, or that has zero width or height, cannot be captured.
     */
    fun canTakeScreenshot(window: Window, view: View? = null): Boolean {
        val usedView = view ?: window.decorView.rootView
        return usedView.isLaidOut && usedView.width > 0 && usedView.height > 0
    }

    fun takeScreenshot(window: Window, view: View? = null, callback: ScreenshotCallback) {
        val usedView = view ?: window.decorView.rootView

        if (!canTakeScreenshot(window, view)) {
            callback.onScreenshotTaken(null)
            return
        }

        // This is null when no view is given, which makes PixelCopy copy the whole window.
        // Otherwise it is the view's rectangle in window coordinates; for example, a 1080x300 view
        // at (0, 200) gives Rect(0, 200, 1080, 500).
        val bounds = view?.let {
            val locationOfViewInWindow = IntArray(2)
            usedView.getLocationInWindow(locationOfViewInWindow)

            val locationX = locationOfViewInWindow[0]
            val locationY = locationOfViewInWindow[1]
            Rect(
                locationX,
                locationY,
                locationX + usedView.width,
                locationY + usedView.height
            )
        }

        // Falls back to drawing the view directly if capturing fails.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val bitmap = Bitmap.createBitmap(
                    usedView.width,
                    usedView.height,
                    Bitmap.Config.RGB_565
                )
                val locationOfViewInWindow = IntArray(2)
                usedView.getLocationInWindow(locationOfViewInWindow)
                PixelCopy.request(
                    window,
                    bounds,
                    bitmap,
                    {
                        if (it == PixelCopy.SUCCESS) {
                            callback.onScreenshotTaken(bitmap)
                        } else {
                            callback.onScreenshotTaken(usedView.drawToBitmap(Bitmap.Config.RGB_565))
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            } else {
                val bitmap = usedView.drawToBitmap(Bitmap.Config.RGB_565)
                callback.onScreenshotTaken(bitmap)
            }
        } catch (e: Exception) {
            callback.onScreenshotTaken(usedView.drawToBitmap(Bitmap.Config.RGB_565))
        }
    }
}
