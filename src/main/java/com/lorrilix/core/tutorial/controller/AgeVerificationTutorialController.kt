/*
 * Shows a tooltip anchored on the age verification badge when a quantity increase, or a newly
 * shown scanned item, carries that badge in its info map. Touching anywhere, or a scanner-closed,
 * scan-detected or scan-completed event while the tooltip is visible, finishes the tutorial.
 * shouldShow blocks any further start until resetTutorial sets it back.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource

class AgeVerificationTutorialController: BaseTutorialController() {
    private var tooltip: Tooltip? = null
    /**
     * Held only in memory here, so a new instance starts out willing to show the tooltip.
     */
    private var shouldShow = true
    /**
     * Requires both the base running flag and a visible tooltip, so dismissIfNeeded does nothing
     * once the tooltip is gone.
     */
    private val isRunning
        get() = isTutorialRunning && tooltip?.isShown == true

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        dismissIfNeeded(tutorialEvent)
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        dismissIfNeeded(tutorialEvent)
        // Dismissal is checked first. After that, the base class may start the tutorial for this
        // same event.
        return super.handleEvent(tutorialSource, tutorialEvent, info)
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        return shouldShow
                && info.containsKey(TutorialEventInfoKey.AGE_VERIFICATION_BADGE)
                && (event == TutorialEvent.INCREASED_QUANTITY || event == TutorialEvent.SCANNED_ITEM_APPEARED)
    }

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        // If the badge value is not a View, nothing is shown and shouldShow stays true.
        if(info.containsKey(TutorialEventInfoKey.AGE_VERIFICATION_BADGE)
                && info[TutorialEventInfoKey.AGE_VERIFICATION_BADGE] is View) {
            val view = info[TutorialEventInfoKey.AGE_VERIFICATION_BADGE] as View

            (view.context as? Activity)?.let {

                // If the view's context is not an Activity, the elvis branch finishes the tutorial
                // at once, which also clears shouldShow.
                tooltip = Tooltip.Builder(it)
                        .anchorView(view)
                        .color(Tooltip.Color.PROMINENT)
                        .text(view.context.getString(R.string.sc_tutorial_age_verification))
                        .showDuration(Tooltip.INFINITE)
                        .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES) { finishTutorial() }
                        .build()

                tooltip?.show()
            } ?: finishTutorial()

            // Cleared whenever a badge View was present, so the tooltip appears at most once per
            // reset.
            shouldShow = false
        }
    }

    /**
     * Also called from the tooltip's touch callback, so any touch dismisses the tooltip and
     * notifies listeners.
     */
    override fun finishTutorial() {
        shouldShow = false
        tooltip?.dismissTooltip()
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        shouldShow = true
        tooltip?.dismissTooltip()
        super.resetTutorial()
    }

    private fun dismissIfNeeded(tutorialEvent: TutorialEvent) {
        if(isRunning) {
            when (tutorialEvent) {
                TutorialEvent.SCANNER_CLOSED, TutorialEvent.SCAN_DETECTED, TutorialEvent.SCAN_COMPLETED -> finishTutorial()
                else -> {}
            }
        }
    }
}
