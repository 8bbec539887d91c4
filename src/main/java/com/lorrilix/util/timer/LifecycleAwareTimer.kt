/*
 * Runs a runnable once on the main thread after a delay, counting time only while the app process
 * is in the foreground. The constructor registers an observer on the process lifecycle. startTimer
 * stores an absolute deadline and posts the completion. onPause drops the pending post, onResume
 * reposts whatever time is left, and completion runs the runnable and unregisters the observer.
 */
package com.lorrilix.util.timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class LifecycleAwareTimer(val runnable: Runnable) {

    private val currentLifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle

    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private var mTimeoutTick: Long? = null

    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            mHandler.removeCallbacks(completionHandler)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            mTimeoutTick?.let {
                // Example: startTimer(5000) at 1000 ms sets the deadline to 6000; resuming at 4500
                // reposts 1500 ms, while resuming at 7000 gives -1000 and fires at once.
                val remaining = it - System.currentTimeMillis()
                if (remaining <= 0) {
                    // Deadline passed while the process was in the background
                    mTimeoutTick = -1L
                    completionHandler.run()
                } else {
                    startTimer(remaining)
                }
            }
        }
    }

    private val completionHandler = Runnable {
        runnable.run()
        currentLifecycle.removeObserver(lifecycleObserver)
    }

    init {
        currentLifecycle.addObserver(lifecycleObserver)
    }

    fun startTimer(delay: Long) {
        // Clears any earlier post so that a restart never leaves two completions queued.
        mHandler.removeCallbacks(completionHandler)
        mTimeoutTick = System.currentTimeMillis() + delay
        mHandler.postDelayed(completionHandler, delay)
    }

    fun cancelTimer() {
        mTimeoutTick = null
        mHandler.removeCallbacks(completionHandler)
        currentLifecycle.removeObserver(lifecycleObserver)
    }
}
