/*
 * Default GuideFragmentFactory, which GuideFragmentFactoryProvider uses as its initial factory.
 */
package com.lorrilix.core.guide

import com.lorrilix.core.support.BaseFragment

internal class DefaultGuideFragmentFactory : GuideFragmentFactory {

    override fun getFragment(): BaseFragment {
        TODO("Not yet implemented")
    }
}
