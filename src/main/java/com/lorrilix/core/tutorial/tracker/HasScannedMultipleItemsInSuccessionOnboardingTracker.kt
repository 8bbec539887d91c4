/*
 * Detects two scans within one scanner session. The first SCAN_COMPLETED sets a flag and
 * SCANNER_CLOSED resets it. A second scan before any close clears the multiple-scans preference
 * and returns true, after which wantsToTrackEvents reports false.
 */
package com.lorrilix.core.tutorial.tracker

import at.quaratro.common.R
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class HasScannedMultipleItemsInSuccessionOnboardingTracker : BaseOnboardingTracker() {

    /**
     * Per instance; true once a scan has completed since the last SCANNER_CLOSED.
     */
    private var hasDetectedScanSinceCameraOpened: Boolean = false

    override fun wantsToTrackEvents(): Boolean {
        return PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_multiple_scans_key, true)
    }

    override fun processEvent(event: TutorialEvent): Boolean {
        if (event == TutorialEvent.SCANNER_CLOSED) {
            hasDetectedScanSinceCameraOpened = false
        }

        if (event == TutorialEvent.SCAN_COMPLETED) {
            if (hasDetectedScanSinceCameraOpened) {
                // An item has already been scanned without closing the scanner in between -> the user has
                // scanned multiple items in succession.
                PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_multiple_scans_key, false)
                return true
            } else {
                hasDetectedScanSinceCameraOpened = true
            }
        }

        return false
    }
}
