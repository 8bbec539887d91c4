package com.lorrilix.core.home;

import com.lorrilix.core.support.BaseFragmentController;

/**
 * The core's own home screen, used until an app sets its factory on HomeFragmentFactoryProvider.
 */
public class DefaultHomeFactory implements BaseFragmentController.BaseFragmentFactory<HomeFragment> {

    @Override
    public HomeFragment create() {
        return HomeFragment.Companion.newInstance();
    }
}
