/*
 * Points the user to the profile button after the payment success screen is closed.
 * shouldStartTutorial allows a start only while a preference flag is set. startTutorial then shows
 * a tooltip below the profile button taken from the event info and marks the tutorial finished at
 * once, so the flag is cleared the first time it is shown. Tapping the profile button also
 * finishes it, and resetTutorial sets the flag again.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.support.ui.tooltip.Tooltip.Position.BELOW
import com.lorrilix.core.support.ui.tooltip.Tooltip.TouchDismissalMode.ALL_TOUCHES
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEvent.PAYMENT_SUCCESS_CLOSED
import com.lorrilix.core.tutorial.TutorialEvent.USER_PROFILE_TAPPED
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

/**
 * This tutorial controller shows a tooltip right under the profile button telling the user they can find all their
 * receipts by tapping on the profile button.
 */
internal class FindReceiptsTutorialController : BaseTutorialController() {

    private var tooltip: Tooltip? = null

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        when (tutorialEvent) {
            // Finishes without checking isTutorialRunning, unlike the info variant below, and both
            // paths return false.
            USER_PROFILE_TAPPED -> finishTutorial()
            else -> return false
        }
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        when {
            // Only a running tutorial is finished here, and the event is passed to super either
            // way.
            tutorialEvent == USER_PROFILE_TAPPED && isTutorialRunning -> {
                finishTutorial()
                return super.handleEvent(tutorialSource, tutorialEvent, info)
            }
            else -> return super.handleEvent(tutorialSource, tutorialEvent, info)
        }
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) = PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_find_receipts_key, true)
            && event == PAYMENT_SUCCESS_CLOSED

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.USER_PROFILE_BUTTON)) {
            val anchor = info[TutorialEventInfoKey.USER_PROFILE_BUTTON] as? View ?: return
            // the tooltip needs an activity, so it is only shown if the context is one
            val activity = (anchor.context as? Activity)
            // Without an Activity no tooltip is built, but the tutorial is still finished below.
            if (activity != null) {
                tooltip = Tooltip.Builder(activity)
                        .anchorView(anchor)
                        .position(BELOW)
                        .text(anchor.context.getString(R.string.sc_tutorial_find_receipts))
                        .showDuration(Tooltip.INFINITE)
                        .touchDismissalMode(ALL_TOUCHES)
                        .useFocusedBackground(true)
                        .focusedBackgroundPadding(0)
                        .hover(true)
                        .build()

                tooltip?.show()
            }

            // Finishing right after showing clears the flag, so the tooltip appears only once
            // until resetTutorial. This class's finishTutorial does not dismiss the tooltip, so it
            // stays until a touch dismisses it under ALL_TOUCHES or cancelTutorial runs. A missing
            // key or a non-View anchor skips this call.
            finishTutorial()
        }
    }


    override fun finishTutorial() {
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_find_receipts_key, false)
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_find_receipts_key, true)
        super.resetTutorial()
    }
}
