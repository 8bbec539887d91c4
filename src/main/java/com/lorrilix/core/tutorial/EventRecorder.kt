/*
 * Forwards tutorial events to the onboarding trackers chosen at construction and drops each
 * tracker once its processEvent returns true.
 */
package com.lorrilix.core.tutorial

import com.lorrilix.core.tutorial.tracker.BaseOnboardingTracker

class EventRecorder: TutorialEventListener {
    /**
     * Filled from OnboardingTrackerProvider, which also points each chosen tracker back at this
     * recorder.
     */
    private var activeOnboardingTrackers: MutableList<BaseOnboardingTracker> = OnboardingTrackerProvider().getActiveTrackers(this);

    fun addOnboardingTracker(tracker: BaseOnboardingTracker) { activeOnboardingTrackers.add(tracker) }

    fun removeOnboardingTracker(tracker: BaseOnboardingTracker) { activeOnboardingTrackers.remove(tracker) }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean = sendEventToTrackers(tutorialEvent)

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean = sendEventToTrackers(tutorialEvent)

    private fun sendEventToTrackers(tutorialEvent: TutorialEvent): Boolean {
        // Removals are collected first and applied after the loop, since removing from the list
        // while iterating over it would throw.
        val trackersToDeactivate = ArrayList<BaseOnboardingTracker>()
        activeOnboardingTrackers.forEach { tracker ->
            if(tracker.processEvent(tutorialEvent)) {
                trackersToDeactivate.add(tracker)
            }
        }
        activeOnboardingTrackers.removeAll(trackersToDeactivate)
        // Always false, whatever the trackers did.
        return false
    }
}
