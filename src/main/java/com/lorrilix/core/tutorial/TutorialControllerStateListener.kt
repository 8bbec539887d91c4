/*
 * Callback interface through which tutorial controllers report starting, completing or cancelling
 * a tutorial, each call receiving the controller concerned.
 */
package com.lorrilix.core.tutorial

import com.lorrilix.core.tutorial.controller.BaseTutorialController

interface TutorialControllerStateListener {

    fun tutorialControllerDidCompleteTutorial(controller: BaseTutorialController)

    fun tutorialControllerDidCancelTutorial(controller: BaseTutorialController)

    fun tutorialControllerDidStartTutorial(controller: BaseTutorialController)

}
