/*
 * Reads and writes a stored boolean recording whether the tutorial was finished, using preferences
 * for the context from ContextProvider.
 */
package com.lorrilix.core.onboarding.tutorial

import at.quaratro.common.R

import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class TutorialRepository private constructor(){

    companion object {
        @JvmStatic
        var instance = TutorialRepository()
    }

    fun isTutorialCompleted() : Boolean {
        // Returns false when nothing has been saved yet.
        return PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_tutorial_completed_key, false)
    }

    fun setTutorialCompleted() {
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_tutorial_completed_key, true)
    }
}
