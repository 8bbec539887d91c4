/*
 * Groups static view helpers: toggling the light status bar flag, enlarging a child's touch target
 * through its parent, and reading the system status bar height.
 */
package com.lorrilix.util.util

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

class ViewUtils {
    companion object {
        @JvmStatic
        fun setLightStatusBar(view: View) {
            var flags = view.systemUiVisibility

            // Setting the bit makes status bar icons dark; other visibility flags are kept.
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            view.systemUiVisibility = flags
        }

        @JvmStatic
        fun clearLightStatusBar(view: View) {
            var flags = view.systemUiVisibility

            // Clears only the light status bar bit and keeps every other flag.
            flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            view.systemUiVisibility = flags
        }

        @JvmStatic
        fun expandTouchArea(parent: View, child: View, extraPadding: Int) {
            // Posting defers the work until after layout, when the child's hit rect is valid.
            parent.post(object : Runnable {
                override fun run() {
                    val bounds = Rect()
                    child.getHitRect(bounds)
                    bounds.top -= extraPadding
                    bounds.left -= extraPadding
                    bounds.right += extraPadding
                    bounds.bottom += extraPadding

                    // A parent holds one TouchDelegate, so a later call for another child replaces
                    // this one.
                    parent.touchDelegate =
                        TouchDelegate(bounds, child)
                }
            })
        }

        @JvmStatic
        fun statusBarHeight(context: Context): Int {
            // getIdentifier returns 0 when the resource does not exist, which gives the 0 result
            // below.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
    }
}
