package at.quaratro.rewe.onboarding.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrilix.core.onboarding.tutorial.TutorialItemContent

/**
 * Only the visible page is resumed, so the site page forwards onResume to its map view only while
 * it is shown.
 */
class ReweTutorialAdapter(
    fm: FragmentManager,
    private val tutorialItems: Array<TutorialItemContent>,
    private val listener: ReweTutorialListener
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Position 0 always gets the site page, so the first tutorial item is shown with the site
        // list.
        return if (position == 0) {
            ReweSiteTutorialFragment.getInstance(tutorialItems[position], listener)
        } else {
            ReweDefaultTutorialFragment.getInstance(tutorialItems[position], listener)
        }
    }

    override fun getCount(): Int {
        return tutorialItems.size
    }

    interface ReweTutorialListener {
        fun onLeft()
        fun onNext()
        fun onRight()
    }
}
