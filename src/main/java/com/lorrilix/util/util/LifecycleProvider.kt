/*
 * Finds the Lifecycle behind a Context by unwrapping ContextWrapper layers until it reaches a
 * LifecycleOwner. It returns that lifecycle, or its coroutine scope, which is cancelled when the
 * lifecycle is destroyed. It returns null when no owner is found.
 */
package com.lorrilix.util.util

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

import kotlinx.coroutines.CoroutineScope

object LifecycleProvider {

    @JvmStatic
    fun lifecycleForContext(context: Context): Lifecycle? =
            getLifecycleOwner(context)?.lifecycle

    @JvmStatic
    fun coroutineScopeForContext(context: Context): CoroutineScope? =
            lifecycleForContext(context)?.coroutineScope
}


private fun getLifecycleOwner(context: Context): LifecycleOwner? {
    var current = context
    var counter = 20 //prevent infinite loops
    // The loop makes at most 20 passes. If a wrapper has no base context, current stays the same
    // and the remaining passes do nothing.
    while (counter-- > 0 && current !is LifecycleOwner) {
        (current as? ContextWrapper)?.baseContext?.let { current = it }
    }
    // This is null when no owner was reached within 20 unwraps.
    return current as? LifecycleOwner
}
