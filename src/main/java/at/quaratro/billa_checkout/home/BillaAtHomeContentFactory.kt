/*
 * Builds the ordered set of home screen cards: site detection, feedback, the Joe banner and the
 * guide. The shopping list card is appended last, and only when the setting enables it.
 */
package at.quaratro.billa_checkout.home

import at.quaratro.billa_checkout.home.feedback.FeedbackHomeContent
import at.quaratro.rewe.guide.ReweGuideHomeContent
import com.lorrilix.core.home.content.HomeContent
import com.lorrilix.core.home.content.HomeContentFactory
import com.lorrilix.core.home.content.guide.GuideHomeContent
import com.lorrilix.core.home.content.sitedetection.SiteDetectionHomeContent
import com.lorrilix.core.shopping_list.ShoppingListHomeContent
import com.lorrilix.core.site.SiteDetectionController
import com.lorrilix.core.support.preference.LorrilixSettings

class BillaAtHomeContentFactory : HomeContentFactory {

    override fun getContent(
        availableSitesPresenter: SiteDetectionController.AvailableStoresPresenter,
        guidePresenter: GuideHomeContent.GuidePresenter,
        shoppingListPresenter: ShoppingListHomeContent.Presenter
    ): Array<HomeContent> = mutableListOf<HomeContent>(
        SiteDetectionHomeContent(availableSitesPresenter),
        FeedbackHomeContent(),
        JoeHomeContent(),
        ReweGuideHomeContent(guidePresenter),
        ).apply {
        // Read on each getContent call, so a change to this setting takes effect the next time the
        // content is built.
        if (LorrilixSettings.isShoppingListEnabled) {
            add(ShoppingListHomeContent(shoppingListPresenter))
        }
    }.toTypedArray()
}
