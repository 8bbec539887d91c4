package com.lorrilix.core.home.content;

import com.lorrilix.core.home.content.guide.GuideHomeContent;
import com.lorrilix.core.shopping_list.ShoppingListHomeContent;
import com.lorrilix.core.site.SiteDetectionController;

/**
 * Builds the static home contents, in the order they are shown.
 */
public interface HomeContentFactory {
    HomeContent[] getContent(
            SiteDetectionController.AvailableStoresPresenter availableSitesPresenter,
            GuideHomeContent.GuidePresenter guidePresenter,
            ShoppingListHomeContent.Presenter shoppingListPresenter);
}
