/*
 * Widens the tap areas of the decrement and increment buttons by giving each its own TouchDelegate
 * with an enlarged hit rectangle. The base class gets an empty rect and a spare view and routes
 * nothing itself. Hit rectangles are read once at construction, so the buttons must already be
 * laid out.
 */
package com.lorrilix.core.views.quantity

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import com.lorrilix.util.util.ConverterUtils

class QuantityButtonTouchDelegate(
    context: Context,
    private val decrementButtonView: View,
    private val incrementButtonView: View
) : TouchDelegate(Rect(), View(context)) {

    private val decrementButtonDelegate: TouchDelegate
    private val incrementButtonDelegate: TouchDelegate

    init {
        decrementButtonDelegate = Rect().apply {
            decrementButtonView.getHitRect(this)
            right += ConverterUtils.convertDpToPx(12)
        }.let {
            TouchDelegate(it, decrementButtonView)
        }

        incrementButtonDelegate = Rect().apply {
            incrementButtonView.getHitRect(this)
            left -= ConverterUtils.convertDpToPx(20)
        }.let {
            TouchDelegate(it, incrementButtonView)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The decrement delegate gets the event first; the increment one sees it only if decrement
        // did not consume it.
        return decrementButtonDelegate.onTouchEvent(event) || incrementButtonDelegate.onTouchEvent(event)
    }

    override fun onTouchExplorationHoverEvent(event: MotionEvent): Boolean {
        return decrementButtonDelegate.onTouchExplorationHoverEvent(event) || incrementButtonDelegate.onTouchExplorationHoverEvent(event)
    }
}
