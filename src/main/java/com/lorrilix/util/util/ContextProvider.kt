package com.lorrilix.util.util

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The class that provides the dynamic context from which a lorrilix sdk
 * resource can be obtained.
 */
class ContextProvider {
    /**
     * applicationContext must be assigned before context is read, or the lateinit access throws.
     */
    companion object {
        /**
         * Currently active activity context.
         */
        internal var currentActivityContext: WeakReference<Context>? = null

        /**
         * The fallback application context, that will be returned if
         * currentActivityContext is null.
         * It also provide the context for the components that do not
         * rely on the currently available activity.
         */
        @get:JvmName("applicationContext")
        @set:JvmName("applicationContext")
        lateinit var applicationContext: Context

        fun getApplicationContext(): Context = applicationContext

        fun setApplicationContext(context: Context) {
            applicationContext = context
        }

        /**
         * Provides the current activity context, or falls back to the application
         * context in cases where activity context is unavailable.
         */
        var context: Context
            @JvmName("context")
            get() {
                // The weak reference lets the activity be collected. Once it is cleared or never
                // set, the application context is returned.
                return currentActivityContext?.get() ?: applicationContext
            }
            @Deprecated(
                message = "This field should not be set directly, use the applicationContext " +
                        "field, if you want to set the fallback context for ContextProvider." +
                        "If you wish to override the behavior of ContextProvider to provide something different" +
                        "from the current activity context, please use currentActivityContext field."
            )
            set(value) {
                // This only replaces the fallback. While an activity reference is alive, the
                // getter still returns the activity.
                applicationContext = value
            }

        fun getContext(): Context = context
    }
}
