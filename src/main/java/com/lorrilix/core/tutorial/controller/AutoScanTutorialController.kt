/*
 * Shows a hovering, never-expiring tooltip above the scan frame on a detected scan, as long as the
 * stored auto-scan preference is true (the default). While the tooltip is visible, a completed
 * auto scan or a newly appearing scanned item finishes the tutorial and stores the preference as
 * false. Closing the scanner, increasing the quantity, or leaving the detected site cancels the
 * tutorial without storing anything, so it can be shown again on a later scan. resetTutorial sets
 * the preference back to true.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import at.quaratro.common.R
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class AutoScanTutorialController : BaseTutorialController() {
    private var tooltip: Tooltip? = null
    private var isObservingSiteDetection = false
    /**
     * Lazy, so ContextProvider.context is first read when a preference is needed.
     */
    private val preference by lazy {
        PreferencesUtil.of(ContextProvider.context)
    }
    private val isRunning: Boolean
            get() = isTutorialRunning && tooltip?.isShown == true

    /**
     * Events without info can end a running tutorial but never start one, and they always report
     * false.
     */
    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        if (isRunning) {
            if (tutorialEvent == TutorialEvent.AUTO_SCAN_COMPLETED) {
                finishTutorial()
            } else if (tutorialEvent == TutorialEvent.SCANNER_CLOSED ||
                    tutorialEvent == TutorialEvent.INCREASED_QUANTITY) {
                cancelTutorial()
            }
        }
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        if (isRunning) {
            when (tutorialEvent) {
                TutorialEvent.SCANNER_CLOSED -> {
                    cancelTutorial()
                }
                TutorialEvent.SCANNED_ITEM_APPEARED, TutorialEvent.AUTO_SCAN_COMPLETED -> {
                    finishTutorial()
                }
                TutorialEvent.INCREASED_QUANTITY -> {
                    // Cancelling here leaves prefs_auto_scan_key true, so the tooltip can
                    // reappear. It also stores the change-quantity preference as false and reports
                    // the event as handled.
                    cancelTutorial()
                    preference.putBool(R.string.prefs_change_quantity_key, false)
                    return true
                }
                TutorialEvent.SCAN_COMPLETED -> {
                    // Returns before reaching super, so SCAN_COMPLETED can never start this
                    // tutorial.
                    return false
                }
                else -> {/*no-op*/}
            }
        }

        // Reached when the tutorial is not running, or for events that need no ending. The base
        // class then starts the tutorial if shouldStartTutorial accepts.
        return super.handleEvent(tutorialSource, tutorialEvent, info)
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        // The `!isRunning` check stops a second SCAN_DETECTED from restarting a tooltip that is
        // already visible.
        return !isRunning
                && preference.getBool(R.string.prefs_auto_scan_key, true)
                && event == TutorialEvent.SCAN_DETECTED
    }

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        // Without a View under SCAN_FRAME no tooltip can appear, so the tutorial is cancelled
        // at once.
        if(info.containsKey(TutorialEventInfoKey.SCAN_FRAME)
                && info[TutorialEventInfoKey.SCAN_FRAME] is View) {
            val view = info[TutorialEventInfoKey.SCAN_FRAME] as View

            // A scan frame whose context is not an Activity cannot host the tooltip, so the
            // tutorial is cancelled.
            val activity = view.context as? Activity
            if (activity == null) {
                cancelTutorial()
                return
            }
            activity.let {

                tooltip = Tooltip.Builder(it)
                        .anchorView(view)
                        .position(Tooltip.Position.ABOVE)
                        .text(view.context.getString(R.string.sc_tutorial_auto_scan))
                        .showDuration(Tooltip.INFINITE)
                        .touchDismissalMode(Tooltip.TouchDismissalMode.NEVER)
                        .hover(true)
                        .build()

                tooltip?.show()
            }

            // The observer is registered once on the process lifecycle. The isRunning check
            // makes it act only while the tooltip is shown.
            if (!isObservingSiteDetection) {
                isObservingSiteDetection = true
                // The observer is tied to the process lifecycle, so it stays registered for the
                // app's lifetime. The flag keeps repeated starts from adding more observers.
                SiteRepositoryProvider.repository.siteDetectionState.observe(ProcessLifecycleOwner.get()) { siteDetectionState ->
                    if (!isRunning) return@observe

                    // Leaving the detected site cancels the tutorial, so the preference is kept
                    // and the tooltip can show again.
                    if (siteDetectionState is SiteDetectionState.ExitedDetectedSite) {
                        cancelTutorial()
                    }
                }
            }
        } else {
            cancelTutorial()
        }
    }

    override fun finishTutorial() {
        // Only finishing stores false. Cancelling leaves the preference as it was.
        preference.putBool(R.string.prefs_auto_scan_key, false)
        tooltip?.dismissTooltip()

        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()

        super.cancelTutorial()
    }

    override fun resetTutorial() {
        // Lets the auto-scan tutorial start again on the next SCAN_DETECTED.
        preference.putBool(R.string.prefs_auto_scan_key, true)
        super.resetTutorial()
    }
}
