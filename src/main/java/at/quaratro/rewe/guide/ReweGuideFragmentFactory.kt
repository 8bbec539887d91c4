/*
 * Implements GuideFragmentFactory by returning a new GuideFragment on every getFragment call.
 */
package at.quaratro.rewe.guide

import com.lorrilix.core.guide.GuideFragmentFactory
import com.lorrilix.core.support.BaseFragment

class ReweGuideFragmentFactory : GuideFragmentFactory {

    override fun getFragment(): BaseFragment {
        return GuideFragment.newInstance()
    }
}
