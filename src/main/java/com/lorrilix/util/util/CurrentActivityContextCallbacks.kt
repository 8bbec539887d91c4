package com.lorrilix.util.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps [ContextProvider.currentActivityContext] pointing at the activity that was created or
 * resumed last, and clears it when that activity is destroyed.
 */
class CurrentActivityContextCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ContextProvider.currentActivityContext = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        ContextProvider.currentActivityContext = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the activity that is still the current one is cleared; a newer one stays.
        if (ContextProvider.currentActivityContext?.get() === activity) {
            ContextProvider.currentActivityContext = null
        }
    }
}
