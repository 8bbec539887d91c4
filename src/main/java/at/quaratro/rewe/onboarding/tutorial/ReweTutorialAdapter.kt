/*
 * Supplies the tutorial pager's pages, one for each TutorialItemContent. The page at position 0 is
 * the site page and all the others are default pages, all sharing one listener.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach resumed.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrilix.core.onboarding.tutorial.TutorialItemContent

class ReweTutorialAdapter(
    fm: FragmentManager,
    private val tutorialItems: Array<TutorialItemContent>,
    private val listener: ReweTutorialListener
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // With four items, position 0 gets the site page and positions 1 to 3 get default pages.
        return if (position == 0) {
            ReweSiteTutorialFragment.getInstance(tutorialItems[position], listener)
        } else {
            ReweDefaultTutorialFragment.getInstance(tutorialItems[position], listener)
        }
    }

    /**
     * A page the framework restored from saved state comes back without getItem, so it is handed
     * this adapter's listener here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns either a restored fragment or one from getItem, and the listener is set in
        // both cases.
        val page = super.instantiateItem(container, position)
        when (page) {
            is ReweSiteTutorialFragment -> page.mReweTutorialListener = listener
            is ReweDefaultTutorialFragment -> page.mReweTutorialListener = listener
        }
        return page
    }

    override fun getCount(): Int {
        return tutorialItems.size
    }

    /**
     * The site page calls onNext from its next button.
     */
    interface ReweTutorialListener {
        fun onLeft()
        fun onNext()
        fun onRight()
    }
}
