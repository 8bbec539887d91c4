/*
 * Debounces clicks: setOnClickListener stores the caller's listener and installs a wrapper that
 * forwards a click only if more than debounceTimeout ms have passed since the last forwarded one.
 */
package com.lorrilix.util.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

open class RateLimitedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : IconButton(context, attrs, defStyle) {

    /**
     * Set at construction, so clicks within the first debounceTimeout ms after creation are
     * dropped too.
     */
    private var lastClickMillis = SystemClock.elapsedRealtime()
    var debounceTimeout = 1000L

    private var originalListener: View.OnClickListener? = null

    private val debouncedOnClickListener = OnClickListener { view ->
        val elapsed = SystemClock.elapsedRealtime()
        if (elapsed - lastClickMillis > debounceTimeout) {
            lastClickMillis = elapsed
            originalListener?.onClick(view)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        originalListener = listener
        super.setOnClickListener(debouncedOnClickListener)
    }

}
