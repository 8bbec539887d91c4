/*
 * Holds the factory that HomeController passes to addFragmentIfNoAnimationInProgress to build its
 * home fragment, with DefaultHomeFactory as the default. The factory is read in each
 * HomeController constructor, so setFactory only affects controllers created afterwards.
 */
package com.lorrilix.core.home;

import com.lorrilix.core.support.BaseFragmentController;

import javax.annotation.Nonnull;

public class HomeFragmentFactoryProvider {
    private static BaseFragmentController.BaseFragmentFactory<HomeFragment> baseFragmentFactory = new DefaultHomeFactory();

    public static void setFactory(@Nonnull BaseFragmentController.BaseFragmentFactory<HomeFragment> baseFragmentFactory) {
        HomeFragmentFactoryProvider.baseFragmentFactory = baseFragmentFactory;
    }

    @Nonnull
    public static BaseFragmentController.BaseFragmentFactory<HomeFragment> getFactory() {
        return baseFragmentFactory;
    }
}
