package com.lorrilix.core.product.detail.image

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Reports one-finger drags and the end of each touch to its listener, while its children still
 * receive every touch event.
 */
class TouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnFrameTouchListener {
        fun onActionUp()

        /**
         * x and y are the distances moved since the last call, as GestureDetector gives them
         * (previous position minus current one).
         */
        fun onScroll(x: Float, y: Float)
    }

    private var onFrameTouchListener: OnFrameTouchListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e2.pointerCount > 1) return false
            onFrameTouchListener?.onScroll(distanceX, distanceY)
            return true
        }
    })

    fun setOnFrameTouchListener(listener: OnFrameTouchListener?) {
        onFrameTouchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        val handled = super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            onFrameTouchListener?.onActionUp()
        }
        return handled
    }
}
