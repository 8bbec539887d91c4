/*
 * Builds the home contents in list order. Site detection always comes first, followed by the
 * shopping list only when LorrilixSettings enables it.
 */
package com.lorrilix.core.home.content;

import com.lorrilix.core.home.content.guide.GuideHomeContent;
import com.lorrilix.core.home.content.sitedetection.SiteDetectionHomeContent;
import com.lorrilix.core.shopping_list.ShoppingListHomeContent;
import com.lorrilix.core.site.SiteDetectionController;
import com.lorrilix.core.support.preference.LorrilixSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * this class represents the default implementation of used home contents of Lorrilix SDK
 */
public class DefaultHomeContentFactory implements HomeContentFactory{
    @Override
    public HomeContent[] getContent(
            SiteDetectionController.AvailableStoresPresenter availableSitesPresenter,
            GuideHomeContent.GuidePresenter guidePresenter,
            ShoppingListHomeContent.Presenter shoppingListPresenter) {
        List<HomeContent> contents = new ArrayList<>();

        contents.add(new SiteDetectionHomeContent(availableSitesPresenter));

        // The setting is read on each getContent call, so a change applies the next time a
        // HomeController builds its content.
        if(LorrilixSettings.isShoppingListEnabled()) {
            contents.add(new ShoppingListHomeContent(shoppingListPresenter));
        }

        // Passing a zero-length array makes toArray return a new array sized to the list, here
        // holding one or two entries.
        return contents.toArray(new HomeContent[0]);
    }
}
