package com.lorrilix.core.tutorial.controller

import com.lorrilix.core.tutorial.TutorialControllerStateListener
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialEventListener
import com.lorrilix.core.tutorial.TutorialSource

/**
 * On its own it never starts (shouldStartTutorial is false) and never reports an event as handled.
 */
open class BaseTutorialController: TutorialEventListener {

    private val stateListeners = mutableListOf<TutorialControllerStateListener>()
    private val behavioursDuringTutorial = mutableListOf<TutorialEvent>()
    /**
     * Set to true when a tutorial starts. Subclasses combine it with tooltip visibility to tell
     * whether they are running.
     */
    var isTutorialRunning = false



    fun addListener(listener: TutorialControllerStateListener) {
        stateListeners.add(listener)
    }

    fun removeListener(listener: TutorialControllerStateListener) {
        stateListeners.remove(listener)
    }

    /**
     * When this TutorialController decides to run, it calls this function. This function should be
     * overridden when the use case of the enclosing TutorialController demands an action at the
     * start of the tutorial.
     */
    open fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        stateListeners.forEach {
            it.tutorialControllerDidStartTutorial(this)
        }
    }

    /**
     * finishes the current tutorial and notifies listeners of the end of the tutorial
     */
    open fun finishTutorial() {
        // A listener may remove itself when told, so the loop runs over a copy.
        stateListeners.toList().forEach {
            it.tutorialControllerDidCompleteTutorial(this)
        }
    }

    /**
     * cancels the current tutorial and notifies listeners of the end of the tutorial
     */
    open fun cancelTutorial() {
        stateListeners.toList().forEach {
            it.tutorialControllerDidCancelTutorial(this)
        }
    }

    private fun startTutorialIfNeeded(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        if(shouldStartTutorial(event, info)) {
            // Set before startTutorial, so overrides and listeners already see the tutorial as
            // running.
            isTutorialRunning = true
            startTutorial(event, info)
            return true
        }

        return false
    }

    open fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean{
        // Default info path only tries to start, and returns true when a tutorial started.
        return startTutorialIfNeeded(tutorialEvent, info)
    }

    fun behaviourShouldActivate(tutorialEvent: TutorialEvent): Boolean? {
        // True only while running and when the event is listed in behavioursDuringTutorial. Never
        // null despite the nullable type.
        return isTutorialRunning && behavioursDuringTutorial.contains(tutorialEvent)
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        return false
    }

    open fun resetTutorial() {}
}
