/*
 * A single-method predicate that decides, for each screen view, whether it gets tracked.
 */
package com.lorrilix.core.main

import com.lorrilix.core.tracking.ScreenViewTrackable

fun interface ScreenViewTracker {
    fun shouldTrack(screenViewTrackable: ScreenViewTrackable): Boolean
}
