/*
 * Works out a screen-coordinate rectangle around a cart quantity layout from its dead-zone
 * paddings and tells whether a touch falls inside. Both positions come from getLocationOnScreen,
 * matching the raw event coordinates checked in shouldSwallowTouch.
 */
package com.lorrilix.core.views.quantity

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.JvmStatic

object QuantityButtonUtil {

    @JvmStatic
    fun getDeadZoneArea(rootView: View, quantityLayout: CartQuantityLayout): Rect {
        val viewLocation = IntArray(2)
        quantityLayout.view.getLocationOnScreen(viewLocation)

        val viewX = viewLocation[0]
        val viewY = viewLocation[1]

        val parentViewLocation = IntArray(2)
        rootView.getLocationOnScreen(parentViewLocation)

        val parentX = parentViewLocation[0]
        val parentY = parentViewLocation[1]

        val touchDeadZonePaddings = quantityLayout.touchDeadZonePaddings
        // Left and top edges move outward by subtracting, right and bottom by adding; right and
        // bottom start from position plus width or height.
        val left = touchDeadZonePaddings.left.getPaddingInParent(viewX, parentX) { current, delta -> current - delta }
        val top = touchDeadZonePaddings.top.getPaddingInParent(viewY, parentY) { current, delta -> current - delta }
        val right = touchDeadZonePaddings.right.getPaddingInParent(viewX + quantityLayout.view.width, parentX + rootView.width) { current, delta -> current + delta }
        val bottom = touchDeadZonePaddings.bottom.getPaddingInParent(viewY + quantityLayout.view.height, parentY + rootView.height) { current, delta -> current + delta }

        return Rect(left,top,right,bottom)
    }

    @JvmStatic
    fun shouldSwallowTouch(event: MotionEvent, deadZoneRect: Rect): Boolean {
        // Every action inside the rectangle except ACTION_UP is swallowed, so the release still
        // passes through.
        return (deadZoneRect.contains(
            event.rawX.toInt(),
            event.rawY.toInt()
        ) && event.action != MotionEvent.ACTION_UP)
    }
}
