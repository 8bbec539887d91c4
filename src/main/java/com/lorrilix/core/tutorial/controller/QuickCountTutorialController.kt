package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.support.ui.tooltip.Tooltip.Position.ABOVE
import com.lorrilix.core.support.ui.tooltip.Tooltip.TouchDismissalMode.ALL_TOUCHES
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEvent.QUANTITY_REPEATEDLY_CHANGED
import com.lorrilix.core.tutorial.TutorialEventInfoKey

/**
 * This tutorial controller shows a tooltip right above the quantity buttons once the quantity was changed
 * repeatedly. Any touch dismisses the tooltip and finishes the tutorial.
 */
internal class QuickCountTutorialController : BaseTutorialController() {

    private var tooltip: Tooltip? = null

    /**
     * The flag is held only in memory, so the tooltip shows at most once per controller instance.
     */
    private var shouldShow = true

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) = shouldShow && event == QUANTITY_REPEATEDLY_CHANGED

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.QUANTITY_BUTTON)) {
            val anchor = info[TutorialEventInfoKey.QUANTITY_BUTTON] as? View ?: return cancelTutorial()
            // the tooltip needs an activity; without one the tutorial is finished right away
            val activity = (anchor.context as? Activity)

            if(activity != null) {
                tooltip = Tooltip.Builder(activity)
                        .anchorView(anchor)
                        .position(ABOVE)
                        .text(anchor.context.getString(R.string.sc_tutorial_quick_count))
                        .showDuration(Tooltip.INFINITE)
                        .minimumShowDuration(500)
                        .touchDismissalMode(ALL_TOUCHES) { finishTutorial() }
                        .hover(true)
                        .build()

                tooltip?.show()
            } else {
                // Without an Activity there is no tooltip to dismiss, so the tutorial ends
                // immediately.
                finishTutorial()
            }

            // Cleared even after showing, so a second QUANTITY_REPEATEDLY_CHANGED cannot restart
            // it before a touch. If the anchor is not a View, the cancel above keeps the flag
            // true.
            shouldShow = false
        }
    }

    override fun finishTutorial() {
        shouldShow = false
        super.finishTutorial()
    }
}
