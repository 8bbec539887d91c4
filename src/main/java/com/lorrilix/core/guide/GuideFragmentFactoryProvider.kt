/*
 * Holds one shared, reassignable GuideFragmentFactory whose initial value is a
 * DefaultGuideFragmentFactory.
 */
package com.lorrilix.core.guide

import com.lorrilix.util.util.mutableLazy

internal class GuideFragmentFactoryProvider {

    companion object {
        @JvmStatic
        var factory: GuideFragmentFactory by mutableLazy { DefaultGuideFragmentFactory() }
    }

}
