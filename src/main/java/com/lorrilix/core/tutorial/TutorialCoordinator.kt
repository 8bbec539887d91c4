/*
 * Routes UI tutorial events to at most one active controller at a time, picking the first
 * controller in provider order whose shouldStartTutorial accepts an event that carries an info
 * map. The coordinator registers itself as state listener on the chosen controller and releases it
 * when that controller reports completion or cancellation, so a later event can pick another one.
 * Every event is also passed to the EventRecorder after routing.
 */
package com.lorrilix.core.tutorial

import com.lorrilix.core.tutorial.controller.BaseTutorialController

class TutorialCoordinator private constructor(): TutorialEventListener, TutorialControllerStateListener {
    /**
     * Order matters: when several controllers accept the same event, the earliest one in this list
     * is chosen.
     */
    private val prioritisedTutorialControllers = TutorialControllerProviderFactory.tutorialProvider.prioritisedTutorialControllers
    /**
     * Null means no controller is active. Only activateTutorialControllerIfNecessary sets it, and
     * only the completion and cancel callbacks clear it.
     */
    private var activeTutorialController: BaseTutorialController? = null
    private val eventRecorder = EventRecorder()

    /**
     * shouldStartTutorial is asked of every controller, not just until the first match.
     */
    private fun tutorialControllersThatWantActivation(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>):
            List<BaseTutorialController> {
        // filter gives a NEW list
        return prioritisedTutorialControllers.filter { it.shouldStartTutorial(event, info) }
    }

    /**
     * Picking a controller does not start it. The controller starts itself in its own handleEvent,
     * where BaseTutorialController checks shouldStartTutorial a second time.
     */
    private fun activateTutorialControllerIfNecessary(tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        if(activeTutorialController != null) {
            return
        }

        val tutorialControllers = tutorialControllersThatWantActivation(tutorialEvent, info)

        if(tutorialControllers.isNotEmpty()) {
            activeTutorialController = tutorialControllers.first()
            activeTutorialController?.addListener(this)
        }
    }

    /**
     * Events without info only reach a controller that is already active. They never select a new
     * one.
     */
    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        val handled = activeTutorialController?.handleEvent(tutorialSource, tutorialEvent) ?: false
        eventRecorder.handleEvent(tutorialSource, tutorialEvent)
        return handled
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        activateTutorialControllerIfNecessary(tutorialEvent, info)
        var handled = activeTutorialController?.handleEvent(tutorialSource, tutorialEvent, info) ?: false

        // the active controller may have ended while handling the event, so another one may
        // want to take over
        if(activeTutorialController == null) {
            // For example, the active controller may finish on SCANNED_ITEM_APPEARED, and that
            // same event can then select and start the age verification controller. The result is
            // true if either pass handled the event.
            activateTutorialControllerIfNecessary(tutorialEvent, info)
            handled = (activeTutorialController?.handleEvent(tutorialSource, tutorialEvent, info) ?: false) || handled
        }

        eventRecorder.handleEvent(tutorialSource, tutorialEvent, info)

        return handled
    }

    /**
     * This method checks with the currently active tutorialController whether the given behaviour should activate.
     */
    fun behaviourShouldActivate(tutorialEvent: TutorialEvent): Boolean {
        // Returns false when no controller is active, or when the controller returns null.
        return activeTutorialController?.behaviourShouldActivate(tutorialEvent) ?: false
    }

    /**
     * Resets every controller, not only the active one, and leaves activeTutorialController
     * unchanged.
     */
    fun resetAllTutorials() {
        prioritisedTutorialControllers.forEach {
            it.resetTutorial()
        }
    }

    override fun tutorialControllerDidStartTutorial(controller: BaseTutorialController) {}

    /**
     * Callbacks from any controller other than the active one are ignored. Removing the listener
     * stops further callbacks from the released controller.
     */
    override fun tutorialControllerDidCompleteTutorial(controller: BaseTutorialController) {
        if(controller == activeTutorialController) {
            controller.removeListener(this)
            activeTutorialController = null
        }
    }

    override fun tutorialControllerDidCancelTutorial(controller: BaseTutorialController) {
        if(controller == activeTutorialController) {
            controller.removeListener(this)
            activeTutorialController = null
        }
    }

    companion object {
        @JvmStatic
        var instance = TutorialCoordinator()
    }
}
