/*
 * Returns the four default tutorial pages, each pairing a drawable with a title string and a
 * message string.
 */
package com.lorrilix.core.onboarding.tutorial

import at.quaratro.common.R

/**
 * The SDK's own tutorial pages: enter the store, scan, pay, go.
 */
class DefaultTutorialContentFactory : TutorialContentFactory {

    /**
     * A new array is built on every call. The first argument counts 1 to 4 in array order.
     */
    override fun getContent(): Array<TutorialItemContent> = arrayOf(
        TutorialItemContent(1, R.drawable.img_tutorial_enter_store, R.string.sc_tutorial_step_one_title, R.string.sc_tutorial_step_one_message),
        TutorialItemContent(2, R.drawable.img_tutorial_scan, R.string.sc_tutorial_step_two_title, R.string.sc_tutorial_step_two_message),
        TutorialItemContent(3, R.drawable.img_tutorial_pay, R.string.sc_tutorial_step_three_title, R.string.sc_tutorial_step_three_message),
        TutorialItemContent(4, R.drawable.img_tutorial_go, R.string.sc_tutorial_step_four_title, R.string.sc_tutorial_step_four_message),
    )
}
