/*
 * Provides the tutorial's four steps as TutorialItemContent values. Each value carries a step
 * number, an image, a headline and a message resource, and the array order is the order in which
 * the steps are listed.
 */
package at.quaratro.rewe.onboarding.tutorial

import at.quaratro.rewe.R
import com.lorrilix.core.onboarding.tutorial.TutorialContentFactory
import com.lorrilix.core.onboarding.tutorial.TutorialItemContent

class ReweTutorialContentFactory : TutorialContentFactory {

    /**
     * Builds a new array on every call, so a caller that changes the result does not affect later
     * calls.
     */
    override fun getContent(): Array<TutorialItemContent> {
        return arrayOf(
            TutorialItemContent(
                1,
                imageResId = R.drawable.img_tutorial_enter_store,
                headlineResId = R.string.sc_tutorial_step_one_title,
                messageResId = R.string.sc_tutorial_step_one_message
            ),
            TutorialItemContent(
                2,
                imageResId = R.drawable.img_tutorial_scan,
                headlineResId = R.string.sc_tutorial_step_two_title,
                messageResId = R.string.sc_tutorial_step_two_message
            ),
            TutorialItemContent(
                3,
                imageResId = R.drawable.img_tutorial_pay,
                headlineResId = R.string.sc_tutorial_step_three_title,
                messageResId = R.string.sc_tutorial_step_three_message
            ),
            TutorialItemContent(
                4,
                imageResId = R.drawable.img_tutorial_go,
                headlineResId = R.string.sc_tutorial_step_four_title,
                messageResId = R.string.sc_tutorial_step_four_message
            )
        )
    }
}
