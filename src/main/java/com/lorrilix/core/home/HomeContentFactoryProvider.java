/*
 * Holds the HomeContentFactory that each HomeController reads in its constructor, with
 * DefaultHomeContentFactory as the default. setFactory therefore only affects controllers created
 * after the call.
 */
package com.lorrilix.core.home;

import com.lorrilix.core.home.content.DefaultHomeContentFactory;
import com.lorrilix.core.home.content.HomeContentFactory;

public class HomeContentFactoryProvider {
    private static HomeContentFactory homeContentFactory = new DefaultHomeContentFactory();

    public static void setFactory(HomeContentFactory factory) {
        homeContentFactory = factory;
    }

    public static HomeContentFactory getFactory() {
        return homeContentFactory;
    }
}
