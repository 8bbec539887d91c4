package com.lorrilix.core.main

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Sealed, so a `when` over the transition options can cover both cases without an else branch.
 */
sealed class ScanAndGoActivityTransitionOptions {

    data object AndroidDefaultAnimation: ScanAndGoActivityTransitionOptions() {
        override fun toString(): String {
            return "AndroidDefaultAnimation"
        }
    }

    /**
     * Holds the launcher weakly so these options never keep a finished activity in memory.
     */
    data class LorrilixAnimationStyle(

        /* When launching the activity from an activity context, the startActivityForResult will create the animation from
         * this activity. Use this to define a custom activity that will appear as a start animation instead.
         *
         * The activity will dissolve with the scale animation in the corner of the defined anchor.
         */
        val launcherActivity: WeakReference<Activity>,

        /**
         * If not nil then the animation starts within the defined rectangle.
         */
        val anchor: Anchor? = null): ScanAndGoActivityTransitionOptions()
}
