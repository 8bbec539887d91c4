/*
 * Tells the user, through a tooltip under the profile button, that a receipt download failed. It
 * starts on RECEIPT_DOWNLOAD_FAILED while a preference flag is set. Only a profile tap finishes it
 * and clears that flag. A cancel leaves the flag set, so a later failure can show the tooltip
 * again. Event info without the profile button key starts the tutorial with no tooltip.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.support.ui.tooltip.Tooltip.Position.BELOW
import com.lorrilix.core.support.ui.tooltip.Tooltip.TouchDismissalMode.ALL_TOUCHES
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEvent.RECEIPT_DOWNLOAD_FAILED
import com.lorrilix.core.tutorial.TutorialEvent.USER_PROFILE_TAPPED
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

/**
 * This tutorial controller shows a tooltip under the profile button telling the user the receipt could not be
 * downloaded. Any touch hides the tooltip; the tutorial is finished once the profile button is tapped.
 */
internal class ReceiptDownloadTutorialController : BaseTutorialController() {

    private var tooltip: Tooltip? = null

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        when (tutorialEvent) {
            // Finishes on a profile tap even if no tooltip was shown; the event-info variant is
            // left to the base class.
            USER_PROFILE_TAPPED -> finishTutorial()
            else -> return false
        }
        return false
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) = PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_receipt_download_failed_key, true)
            && event == RECEIPT_DOWNLOAD_FAILED

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.USER_PROFILE_BUTTON)) {
            // A non-View anchor, or a context that is not an Activity, cancels instead of
            // finishing, so the preference stays true.
            val anchor = info[TutorialEventInfoKey.USER_PROFILE_BUTTON] as? View ?: return cancelTutorial()
            // the tooltip needs an activity, so cancel if the context is not one
            val activity = (anchor.context as? Activity) ?: return cancelTutorial()
            tooltip = Tooltip.Builder(activity)
                    .anchorView(anchor)
                    .position(BELOW)
                    .text(anchor.context.getString(R.string.sc_tutorial_receipt_download_failed))
                    .showDuration(Tooltip.INFINITE)
                    .touchDismissalMode(ALL_TOUCHES)
                    .build()

            tooltip?.show()
        }
    }

    override fun finishTutorial() {
        // Clearing the flag stops shouldStartTutorial from accepting later failures until
        // resetTutorial runs.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_receipt_download_failed_key, false)
        tooltip?.dismissTooltip()
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        // Setting the flag back to true lets the next RECEIPT_DOWNLOAD_FAILED start the tutorial
        // again.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_receipt_download_failed_key, true)
        super.resetTutorial()
    }
}
