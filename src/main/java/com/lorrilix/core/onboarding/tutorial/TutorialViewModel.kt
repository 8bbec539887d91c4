/*
 * Forwards tutorial completion to the shared TutorialRepository instance, which persists the flag.
 */
package com.lorrilix.core.onboarding.tutorial

import androidx.lifecycle.ViewModel

internal open class TutorialViewModel : ViewModel() {

    fun onTutorialCompleted() {
        TutorialRepository.instance.setTutorialCompleted()
    }

}
