/*
 * Guides the user to the quantity buttons of a scanned item with a tooltip. It can start on
 * SCANNED_ITEM_APPEARED only while a preference flag is set and the product allows more than one
 * unit. It then anchors a tooltip to the quantity button passed in the event info. Pressing either
 * quantity button finishes the tutorial and clears the flag, and closing the scanner or dismissing
 * the item also ends it. The tooltip field ties together the start, the running check and both
 * exits, and resetTutorial sets the flag again.
 */
package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.support.ui.tooltip.Tooltip.Position.ABOVE
import com.lorrilix.core.support.ui.tooltip.Tooltip.TouchDismissalMode
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEvent.AUTO_SCAN_COMPLETED
import com.lorrilix.core.tutorial.TutorialEvent.SCANNED_ITEM_APPEARED
import com.lorrilix.core.tutorial.TutorialEvent.SCANNED_ITEM_DISMISSED
import com.lorrilix.core.tutorial.TutorialEvent.SCANNER_CLOSED
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

/**
 * This tutorial controller introduces the quantity buttons in the scanned item view.
 */
@Deprecated(message = "`ChangeQuantityTutorialController` is deprecated.")
internal class ChangeQuantityTutorialController : BaseTutorialController() {

    /**
     * Assigned only in startTutorial and never set back to null, so after a dismissal it still
     * holds the last tooltip.
     */
    private var tooltip: Tooltip? = null

    /**
     * Needs both the base running flag and a tooltip on screen. If no tooltip was ever built
     * because the anchor was missing, this is false even though the tutorial started.
     */
    private fun isRunning() = isTutorialRunning && tooltip?.isShown == true

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        when {
            // A quantity change finishes the tutorial whether or not it is running, and this
            // variant returns false in every case.
            tutorialEvent in arrayOf(TutorialEvent.DECREASED_QUANTITY, TutorialEvent.INCREASED_QUANTITY) -> finishTutorial()
            // SCANNER_CLOSED and SCANNED_ITEM_DISMISSED finish the tutorial only while it is
            // running.
            isRunning() && (tutorialEvent == SCANNER_CLOSED || tutorialEvent == SCANNED_ITEM_DISMISSED) -> finishTutorial()
            // Without a shown tooltip a dismissed item cancels, which frees the coordinator and
            // keeps the preference.
            tutorialEvent == SCANNED_ITEM_DISMISSED -> cancelTutorial()
        }
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        when {
            tutorialEvent in arrayOf(TutorialEvent.DECREASED_QUANTITY, TutorialEvent.INCREASED_QUANTITY) -> {
                finishTutorial()
                return super.handleEvent(tutorialSource, tutorialEvent, info)
            }
            // Returning false here without calling super keeps the base class from handling an
            // auto scan while the tooltip is shown.
            tutorialEvent == AUTO_SCAN_COMPLETED && isRunning() -> return false
            else -> return super.handleEvent(tutorialSource, tutorialEvent, info)
        }
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        // Elvis binds tighter than >, so the check is (maxQuantity ?: 2) > 1. A missing or
        // non-UIProduct entry counts as 2 and passes, maxQuantity 1 fails and maxQuantity 3
        // passes.
        return PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_change_quantity_key, true)
                && event == SCANNED_ITEM_APPEARED
                && (info[TutorialEventInfoKey.PRODUCT] as? UIProduct)?.maxQuantity ?: 2 > 1
    }

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.QUANTITY_BUTTON)) {
            val anchor = info[TutorialEventInfoKey.QUANTITY_BUTTON] as? View ?: return
            // the tooltip needs an activity, so return if the context is not one
            val activity = (anchor.context as? Activity) ?: return
            tooltip = Tooltip.Builder(activity)
                    .anchorView(anchor)
                    .position(ABOVE)
                    .text(anchor.context.getString(R.string.sc_tutorial_change_quantity))
                    .showDuration(Tooltip.INFINITE)
                    .touchDismissalMode(TouchDismissalMode.NEVER)
                    .hover(true)
                    .build()

            tooltip?.show()
        }
    }

    override fun finishTutorial() {
        // Clearing the flag makes shouldStartTutorial return false from then on, until
        // resetTutorial sets it again.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_change_quantity_key, false)
        tooltip?.dismissTooltip()
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_change_quantity_key, true)
        super.resetTutorial()
    }
}
