/*
 * Assembles the home-screen cards in a fixed order: site detection, then the guide card, then the
 * shopping list when enabled. Each card receives its own presenter from the caller.
 */
package at.quaratro.rewe.home.content

import at.quaratro.rewe.guide.ReweGuideHomeContent
import com.lorrilix.core.home.content.HomeContent
import com.lorrilix.core.home.content.HomeContentFactory
import com.lorrilix.core.home.content.guide.GuideHomeContent
import com.lorrilix.core.home.content.sitedetection.SiteDetectionHomeContent
import com.lorrilix.core.shopping_list.ShoppingListHomeContent
import com.lorrilix.core.site.SiteDetectionController
import com.lorrilix.core.support.preference.LorrilixSettings

class ReweHomeContentFactory : HomeContentFactory {
    override fun getContent(
            availableSitesPresenter: SiteDetectionController.AvailableStoresPresenter,
            guidePresenter: GuideHomeContent.GuidePresenter,
            shoppingListPresenter: ShoppingListHomeContent.Presenter
    ): Array<HomeContent> = mutableListOf<HomeContent>(
            SiteDetectionHomeContent(availableSitesPresenter),
            ReweGuideHomeContent(guidePresenter),
    ).apply {
        // The setting is read on every call, so the returned array holds two or three entries
        // depending on its value at that moment.
        if (LorrilixSettings.isShoppingListEnabled()) {
            add(ShoppingListHomeContent(shoppingListPresenter))
        }
    }.toTypedArray()
}
