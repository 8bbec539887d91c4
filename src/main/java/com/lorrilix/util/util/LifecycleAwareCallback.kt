package com.lorrilix.util.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Simple class that helps with callbacks that could occur during an inactive lifecycle state.
 * An [onStateUpdate] call made while the lifecycle is below "STARTED" is stored and executed on the next resume.
 */
open class LifecycleAwareCallback<T>(
    private val lifecycle: Lifecycle,
    private val action: (T) -> Unit
) : DefaultLifecycleObserver {
    /**
     * Only the latest pending value is kept; a newer update while inactive replaces the older one.
     */
    private var actionParam: T? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A pending null value looks like nothing pending, so it is never delivered.
        actionParam?.let {
            // Observer removed before the action runs, so later resumes do not replay it.
            lifecycle.removeObserver(this)
            action(it)
            actionParam = null
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

    fun onStateUpdate(param: T) {
        // STARTED includes RESUMED; below it the value waits for the next onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycle.removeObserver(this)
            action(param)
        } else {
            actionParam = param
        }
    }
}
