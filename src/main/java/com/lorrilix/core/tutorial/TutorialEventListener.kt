package com.lorrilix.core.tutorial

/**
 * The info-map overload is the only one through which the coordinator activates a controller. The
 * two-argument overload only reaches a controller that is already active.
 */
interface TutorialEventListener {
    /**
     * is called to signal a UI event to this listener.
     *
     * @param tutorialSource tutorialSource indicates which object originated the event
     * @return true if the event was handled, false otherwise
     */
    fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean

    /**
     * This method is called to signal a UI event to this listener. It passes
     * a [TutorialSource] which is the source of the event, a [TutorialEvent] which is the event that occurred and
     * an info map containing key/value pairs to additionally get infos about what caused this handleEvent-call.
     * The return value indicates, whether this call was handled
     */
    fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean
}
