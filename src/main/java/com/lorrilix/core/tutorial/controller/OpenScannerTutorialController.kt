package com.lorrilix.core.tutorial.controller

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import at.quaratro.common.R
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.support.ui.tooltip.Tooltip.Position.ABOVE
import com.lorrilix.core.support.ui.tooltip.Tooltip.TouchDismissalMode
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEvent.INCREASED_QUANTITY
import com.lorrilix.core.tutorial.TutorialEvent.SCANNER_OPEN
import com.lorrilix.core.tutorial.TutorialEvent.SCAN_BUTTON_TAPPED
import com.lorrilix.core.tutorial.TutorialEvent.SITE_AVAILABLE
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

/**
 * This tutorial controller shows a tooltip right above the scan button telling the user he can open the scanner by
 * tapping on the button. It will listen if the user performs this action and complete the tutorial if so. If the
 * user increases a quantity instead, or leaves the detected site, the tutorial is cancelled.
 */
internal class OpenScannerTutorialController : BaseTutorialController() {

    private var tooltip: Tooltip? = null

    private val siteDetectionObserver = Observer<SiteDetectionState?> {
        if (!isTutorialRunning) {
            return@Observer
        }

        // Leaving the detected site cancels rather than finishes, so the preference is not
        // cleared.
        if (it is SiteDetectionState.ExitedDetectedSite) {
            cancelTutorial()
        }
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent): Boolean {
        when (tutorialEvent) {
            // Tapping scan completes the tutorial. Increasing a quantity only cancels it, which
            // keeps the preference true so the next SITE_AVAILABLE can start it again.
            SCAN_BUTTON_TAPPED -> finishTutorial()
            INCREASED_QUANTITY -> cancelTutorial()
            else -> return false
        }
        return false
    }

    override fun handleEvent(tutorialSource: TutorialSource, tutorialEvent: TutorialEvent, info: Map<TutorialEventInfoKey, Any>): Boolean {
        when {
            // This branch finishes and falls through to the super call below. Every path returns
            // the base class result.
            tutorialEvent == SCANNER_OPEN && isTutorialRunning -> finishTutorial()
            tutorialEvent == INCREASED_QUANTITY && isTutorialRunning -> {
                cancelTutorial()
                return super.handleEvent(tutorialSource, tutorialEvent, info)
            }
            else -> return super.handleEvent(tutorialSource, tutorialEvent, info)
        }
        // Reached only after the SCANNER_OPEN branch.
        return super.handleEvent(tutorialSource, tutorialEvent, info)
    }

    override fun shouldStartTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) = PreferencesUtil.of(ContextProvider.context).getBool(R.string.prefs_open_scanner_key, true)
            && event == SITE_AVAILABLE

    override fun startTutorial(event: TutorialEvent, info: Map<TutorialEventInfoKey, Any>) {
        super.startTutorial(event, info)

        if (info.containsKey(TutorialEventInfoKey.SCAN_BUTTON)) {
            val anchor = info[TutorialEventInfoKey.SCAN_BUTTON] as? View ?: return
            // the tooltip needs an activity, so it is only shown if the context is one
            val activity = (anchor.context as? Activity)
            if (activity != null) {
                tooltip = Tooltip.Builder(activity)
                        .anchorView(anchor)
                        .position(ABOVE)
                        .text(anchor.context.getString(R.string.sc_tutorial_open_scanner))
                        .showDuration(Tooltip.INFINITE)
                        .touchDismissalMode(TouchDismissalMode.NEVER)
                        .hover(true)
                        .build()

                tooltip?.show()
            }

            // The observer is bound to the process lifecycle, so it outlives this start call. It is
            // removed when the tutorial finishes or is cancelled.
            SiteRepositoryProvider.repository.siteDetectionState.observe(
                ProcessLifecycleOwner.get(),
                siteDetectionObserver
            )
        }
    }

    override fun finishTutorial() {
        // Storing false stops the tutorial from starting on later SITE_AVAILABLE events.
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_open_scanner_key, false)
        SiteRepositoryProvider.repository.siteDetectionState.removeObserver(siteDetectionObserver)
        tooltip?.dismissTooltip()
        super.finishTutorial()
    }

    override fun cancelTutorial() {
        SiteRepositoryProvider.repository.siteDetectionState.removeObserver(siteDetectionObserver)
        tooltip?.dismissTooltip()
        super.cancelTutorial()
    }

    override fun resetTutorial() {
        PreferencesUtil.of(ContextProvider.context).putBool(R.string.prefs_open_scanner_key, true)
        super.resetTutorial()
    }
}
