/*
 * Counts SCANNER_OPEN events and raises the companion flag that the tutorial controller reads.
 * processEvent always returns false.
 */
package com.lorrilix.core.tutorial.tracker

import at.quaratro.common.R
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class ScannerOpenedMultipleTimesTracker : BaseOnboardingTracker() {

    private var scannerOpenedCount: Int = 0
    private val targetScannerOpenCount: Int = 2

    override fun wantsToTrackEvents(): Boolean {
        return PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_multiple_scans_key, true)
    }

    override fun processEvent(event: TutorialEvent): Boolean {
        if (event == TutorialEvent.SCANNER_OPEN) {
            // Prefix increment: the first open gives 1, the second gives 2, which reaches the
            // target of 2 and sets the flag. The count is per instance, but the flag is shared and
            // is never reset here.
            if (++scannerOpenedCount >= targetScannerOpenCount) {
                hasOpenedScannerEnoughTimes = true
            }
        }

        return false
    }

    companion object {
        var hasOpenedScannerEnoughTimes: Boolean = false
    }
}
