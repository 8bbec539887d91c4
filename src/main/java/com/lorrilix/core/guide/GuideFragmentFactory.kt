package com.lorrilix.core.guide

import com.lorrilix.core.support.BaseFragment

/**
 * Supplies the fragment GuideController shows for the shopping guide.
 */
interface GuideFragmentFactory {
    fun getFragment(): BaseFragment
}
