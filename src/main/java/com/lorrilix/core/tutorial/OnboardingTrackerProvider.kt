/*
 * Picks which of three built-in onboarding trackers should run and links each picked one to the
 * given EventRecorder.
 */
package com.lorrilix.core.tutorial

import com.lorrilix.core.tutorial.tracker.BaseOnboardingTracker
import com.lorrilix.core.tutorial.tracker.HasScannedMultipleItemsInSuccessionOnboardingTracker
import com.lorrilix.core.tutorial.tracker.ScannerOpenedMultipleTimesTracker
import com.lorrilix.core.tutorial.tracker.ScannerOpenedOnboardingTacker

class OnboardingTrackerProvider {
    /**
     * Each provider builds its own tracker instances.
     */
    private val knownTrackers: MutableList<BaseOnboardingTracker> = mutableListOf(HasScannedMultipleItemsInSuccessionOnboardingTracker(), ScannerOpenedOnboardingTacker(), ScannerOpenedMultipleTimesTracker())

    fun getActiveTrackers(eventRecorder: EventRecorder): MutableList<BaseOnboardingTracker> {
        val activeTrackers = ArrayList<BaseOnboardingTracker>()
        // Trackers whose wantsToTrackEvents returns false are left out and get no recorder. The
        // result keeps the listed order and may be empty.
        knownTrackers.forEach { tracker ->
            if(tracker.wantsToTrackEvents()) {
                tracker.eventRecorder = eventRecorder
                activeTrackers.add(tracker)
            }
        }
        return activeTrackers;
    }
}
