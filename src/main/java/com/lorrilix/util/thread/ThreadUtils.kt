/*
 * Provides static helpers that hand work to the main thread through one shared Handler on the main
 * looper.
 */
package com.lorrilix.util.thread

import android.os.Handler
import android.os.Looper

class ThreadUtils {

    companion object {
        private val sMainThreadDispatcher = Handler(Looper.getMainLooper())

        @JvmStatic
        fun dispatchToUiThread(r: Runnable) {
            // Do not use Handler.post() in case the caller is the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Runs synchronously, before dispatchToUiThread returns, when the caller is
                // already on the main thread.
                r.run()

            } else {
                // From any other thread the runnable runs later, in the main looper's queue order.
                sMainThreadDispatcher.post(r)
            }
        }

        @JvmStatic
        fun enqueueOnUiThread(r: () -> Unit) {
            // Unlike dispatchToUiThread, this always posts, so a main-thread caller sees it run
            // only after the current message finishes.
            sMainThreadDispatcher.post { r.invoke() }
        }

        @JvmStatic
        fun enqueueOnUiThread(r: Runnable) {
            sMainThreadDispatcher.post(r)
        }

        @JvmStatic
        fun delayedOnUiThread(millis : Long, r: () -> Unit) {
            // millis is the delay in milliseconds, passed straight to postDelayed.
            sMainThreadDispatcher.postDelayed({ r.invoke() }, millis)
        }

        @JvmStatic
        fun delayedOnUiThread(millis : Long, r: Runnable) {
            sMainThreadDispatcher.postDelayed(r, millis)
        }
    }
}
