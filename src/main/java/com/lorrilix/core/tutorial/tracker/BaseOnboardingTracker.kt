package com.lorrilix.core.tutorial.tracker

import com.lorrilix.core.tutorial.EventRecorder
import com.lorrilix.core.tutorial.TutorialEvent

/**
 * Defaults want no events and never report onboarding use; subclasses override both.
 */
open class BaseOnboardingTracker {

    var eventRecorder: EventRecorder? = null

    /**
     * Override this method to determine whether a specific tracker wants to process events.
     */
    open fun wantsToTrackEvents(): Boolean {
        return false
    }

    /**
     * Override this method to process an event. Returning `true` indicates that the onboarding functionality was
     * used.
     */
    open fun processEvent(event: TutorialEvent): Boolean {
        return false
    }
}
