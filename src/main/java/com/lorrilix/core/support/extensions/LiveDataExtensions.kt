/*
 * Registers a LiveData observer by posting the observe call to the UI thread, since
 * LiveData.observe must run on the main thread.
 */
package com.lorrilix.core.support.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.lorrilix.util.thread.ThreadUtils

@Suppress("RedundantSamConstructor")
fun <T> LiveData<T>.observeOnMainThread(owner: LifecycleOwner, observer: Observer<in T>) {
    ThreadUtils.dispatchToUiThread {
        @Suppress("RedundantSamConstructor")
        observe(owner, observer)
    }
}
