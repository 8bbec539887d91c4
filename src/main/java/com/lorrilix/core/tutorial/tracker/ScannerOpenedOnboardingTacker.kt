/*
 * Tracks events only while the open-scanner preference is true. The first SCAN_BUTTON_TAPPED
 * clears that preference, which turns tracking off, yet processEvent still returns false.
 */
package com.lorrilix.core.tutorial.tracker

import at.quaratro.common.R
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class ScannerOpenedOnboardingTacker : BaseOnboardingTracker() {

    override fun wantsToTrackEvents(): Boolean {
        return PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_open_scanner_key, true)
    }

    override fun processEvent(event: TutorialEvent): Boolean {
        if (event == TutorialEvent.SCAN_BUTTON_TAPPED) {
            PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_open_scanner_key, false)
        }

        return false
    }
}
