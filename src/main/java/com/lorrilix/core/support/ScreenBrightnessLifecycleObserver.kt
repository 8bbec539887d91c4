/*
 * Raises the activity's window to full brightness while the lifecycle owner is resumed, and
 * restores on pause the value read at construction. The activity is held weakly, so each step does
 * nothing once it has been collected.
 */
package com.lorrilix.core.support

import android.app.Activity
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class ScreenBrightnessLifecycleObserver(private val activity: WeakReference<Activity>) :
    DefaultLifecycleObserver {
    /**
     * Replaced in init by the window's own value; 0.5f remains only if the activity is already
     * gone at construction.
     */
    private var defaultScreenBrightness = 0.5f

    init {
        this.activity.get()?.let { activity ->
            defaultScreenBrightness = activity.window.attributes.screenBrightness
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        adjustScreenBrightness(1.0f)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        adjustScreenBrightness(defaultScreenBrightness)
    }

    private fun adjustScreenBrightness(brightness: Float) {
        activity.get()?.let { activity ->
            activity.window.attributes = activity.window.attributes.apply {
                screenBrightness = brightness
            }
        }
    }
}
