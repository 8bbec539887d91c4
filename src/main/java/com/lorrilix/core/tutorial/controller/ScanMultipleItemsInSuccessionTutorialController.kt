/*
 * Shows a tooltip over the scanner frame that prompts the user to scan several items in a row, and
 * stores in a preference that this tutorial is done. shouldStartTutorial reads the multiple-scans
 * and auto-scan preferences, plus the shared flag set by ScannerOpenedMultipleTimesTracker.
 * startTutorial builds the tooltip from the SCAN_FRAME view in the event info. A later
 * SCAN_COMPLETED ends the tutorial; finishing or cancelling dismisses the tooltip, and
 * resetTutorial makes the tutorial eligible again.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.tutorial.tracker.ScannerOpenedMultipleTimesTracker
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class ScanMultipleItemsInSuccessionTutorialController : BaseTutorialController() {

    /**
     * Null until startTutorial builds a tooltip; kept so that finish and cancel can dismiss it.
     */
    private var tooltip: Tooltip? = null

    override fun handleEvent(
        tutorialSource: TutorialSource,
        tutorialEvent: TutorialEvent,
        info: Map<TutorialEventInfoKey, Any>
    ): Boolean {
        // Runs before delegating to the base handler, so a SCAN_COMPLETED that arrives while the
        // tutorial runs finishes it first.
        if (isTutorialRunning && tutorialEvent === TutorialEvent.SCAN_COMPLETED) {
            finishTutorial()
        }
        return super.handleEvent(tutorialSource, tutorialEvent, info)
    }

    override fun shouldStartTutorial(
        event: TutorialEvent,
        info: Map<TutorialEventInfoKey, Any>
    ): Boolean {
        // Both preferences default to true, so this starts only while the multiple-scans flag has
        // not been cleared and auto-scan has been explicitly set to false.
        return (PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_multiple_scans_key, true)
                && event === TutorialEvent.SCAN_COMPLETED
                && ScannerOpenedMultipleTimesTracker.hasOpenedScannerEnoughTimes
                && !PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_auto_scan_key, true))
    }

    override fun startTutorial(
        event: TutorialEvent,
        info: Map<TutorialEventInfoKey, Any>
    ) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.SCAN_FRAME) && info[TutorialEventInfoKey.SCAN_FRAME] is View) {
            val scanFrame: View = info[TutorialEventInfoKey.SCAN_FRAME] as View
            val context = scanFrame.context
            // The tooltip builder needs an Activity; if the view's context is some other Context,
            // the tutorial still starts but no tooltip is shown.
            val activity: Activity? = if (context is Activity) context else null
            if (activity != null) {
                tooltip = Tooltip.Builder(activity)
                    .anchorView(scanFrame)
                    .position(Tooltip.Position.ABOVE)
                    .text(scanFrame.context.getString(R.string.sc_tutorial_multiple_items_in_succession))
                    .showDuration(Tooltip.INFINITE)
                    .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                    .build()

                tooltip?.show()
            }
        }
    }

    override fun finishTutorial() {
        // Clearing this flag stops shouldStartTutorial and both trackers that read the same key.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_multiple_scans_key, false)
        tooltip?.dismissTooltip()
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        // Restores the default value, so the gate in shouldStartTutorial can pass again.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_multiple_scans_key, true)
        super.resetTutorial()
    }
}
