package com.lorrilix.core.guide

import com.lorrilix.util.util.mutableLazy

internal class GuideFragmentFactoryProvider {

    companion object {
        @JvmStatic
        @set:JvmName("factory")
        var factory: GuideFragmentFactory by mutableLazy { DefaultGuideFragmentFactory() }

        @JvmStatic
        fun setFactory(factory: GuideFragmentFactory) {
            this.factory = factory
        }
    }

}
