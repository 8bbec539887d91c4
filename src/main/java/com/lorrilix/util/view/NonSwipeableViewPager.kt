/*
 * Turns a ViewPager's touch handling off until setPageSwipeEnabled(true) is called. While off,
 * both touch methods return false without calling the superclass, so the user cannot drag between
 * pages. Page changes made in code still work.
 */
package com.lorrilix.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Swiping starts disabled.
     */
    private var mSwipeEnabled: Boolean = false


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (mSwipeEnabled) {
            super.onTouchEvent(event)
        } else false

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (mSwipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    fun setPageSwipeEnabled(swipeEnabled: Boolean) {
        this.mSwipeEnabled = swipeEnabled
    }
}
