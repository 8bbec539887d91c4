/*
 * Holds a shared, replaceable TutorialControllerProvider, static for Java callers.
 */
package com.lorrilix.core.tutorial

class TutorialControllerProviderFactory {
    companion object {
        @JvmStatic
        var tutorialProvider = TutorialControllerProvider()
    }
}
