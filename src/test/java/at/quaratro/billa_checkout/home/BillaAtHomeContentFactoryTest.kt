/*
 * Checks which fixed home content items the factory returns and in what order, and that the
 * shopping list item comes last only while the shopping list mode is not Disabled.
 */
package at.quaratro.billa_checkout.home

import at.quaratro.billa_checkout.home.feedback.FeedbackHomeContent
import at.quaratro.rewe.guide.ReweGuideHomeContent
import com.lorrilix.core.home.content.sitedetection.SiteDetectionHomeContent
import com.lorrilix.core.shopping_list.ShoppingListHomeContent
import com.lorrilix.core.shopping_list.ShoppingListMode
import com.lorrilix.core.support.preference.LorrilixSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import device.DeviceRunner

/**
 * The home's fixed contents, as HomeController takes them from the factory. The app runs as on the
 * device (its runner and graphics), apart from tests that run without it.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillaAtHomeContentFactoryTest {

    /**
     * Only the classes of the items are compared; the presenter's stub throws if its active list
     * is read, so building the items must not read it.
     */
    private fun content() = BillaAtHomeContentFactory().getContent({}, {}, object : ShoppingListHomeContent.Presenter {
        override val activeShoppingList get() = error("not shown here")
    }).map { it.javaClass }

    @Test
    fun `site detection, feedback, loyalty and guide come in this order, the shopping list last while it is enabled`() {
        val fixed = listOf(SiteDetectionHomeContent::class.java, FeedbackHomeContent::class.java,
            JoeHomeContent::class.java, ReweGuideHomeContent::class.java)
        // The setting is saved here and restored in the finally block, so a failed assertion does
        // not leave the shopping list disabled for later tests in the same process.
        val mode = LorrilixSettings.shoppingListMode
        try {
            assertEquals(fixed + ShoppingListHomeContent::class.java, content())
            LorrilixSettings.shoppingListMode = ShoppingListMode.Disabled
            assertEquals(fixed, content())
        } finally {
            LorrilixSettings.shoppingListMode = mode
        }
    }
}
