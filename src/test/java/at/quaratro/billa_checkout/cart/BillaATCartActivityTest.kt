package at.quaratro.billa_checkout.cart

import android.widget.TextView
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.cart.Cart
import com.lorrilix.core.cart.CartLimit.CartLimitState
import com.lorrilix.core.cart.CartRepository.ModificationSource.Decrease
import com.lorrilix.core.cart.CartRepository.ModificationSource.Increase
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import device.DeviceRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend

/**
 * The cart as the app joins it: the repository fills it, the backend replacement evaluates it, the
 * cart screen shows the result.
 */
@RunWith(DeviceRunner::class)
class BillaATCartActivityTest {

    companion object {
        /** As ./device does: binding a declared service (Firebase's session service) creates it. */
        @JvmStatic
        @BeforeClass
        fun bindRealServices() {
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    private val cart get() = CartRepositoryProvider.repository

    /** Detects the store, then adds each product (by id, repeated for more pieces) as its + button does. */
    private fun shopAt(externalSiteId: String, login: Boolean, vararg productIds: String) {
        LocalBackend.fresh()
        cart.discardShoppingSession()
        if (login) {
            ReweUserRepository.performAnonymousLogin()
            LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }
        }
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId(externalSiteId, SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite?.externalIdentifier == externalSiteId }
        for (productId in productIds) {
            val product = APICallerProvider.apiCaller.productRestService
                .loadProductDetail(productId, sites.detectedSite!!.id).execute().body()!!
            cart.addOrIncrementQuantity(product.toUiProduct(), Increase.QuantityButton())
        }
    }

    private fun evaluatedTotal(): Double? {
        LocalBackend.await { cart.cartStateFlow.value.evaluation.let { it is CartEvaluation.Evaluated || it is CartEvaluation.Error } }
        return cart.cartStateFlow.value.evaluation.cartEvaluationPrice?.discountedTotal
    }

    @Test
    fun `the cart screen shows the backend's total with the multi-buy saving, and a lowered quantity is evaluated anew`() {
        // 2 x 1.49 + 3 x 0.69 (3 for 2: -0.69) + 6.99 = 11.35
        shopAt("AT-W-1010", true, "P0001", "P0001", "P0009", "P0009", "P0009", "P0011")
        val activity = Robolectric.buildActivity(BillaATCartActivity::class.java).setup().get()
        val total = activity.findViewById<TextView>(R.id.totalPriceTextView)
        LocalBackend.await { total.text.isNotEmpty() }

        assertEquals(PriceFormatter.format(11.35), total.text.toString())
        val evaluation = cart.cartStateFlow.value.evaluation.getCartEvaluationResult() as CartEvaluationResult.EvaluatedSuccessfully
        assertEquals(listOf("3 für 2: Mineralwasser prickelnd"), evaluation.discounts.map { it.description })

        cart.removeOrDecrementQuantity("P0001", Decrease.QuantityButton)
        LocalBackend.await { total.text.toString() == PriceFormatter.format(9.86) }
        assertEquals(5, cart.totalNumberOfProducts)
    }

    @Test
    fun `a store's cart limit blocks the piece past it`() {
        // Markt Wien Neubau takes at most 5 pieces a purchase.
        shopAt("AT-W-1070", true, "P0001", "P0001", "P0001", "P0001", "P0001", "P0001")

        assertEquals(5, cart.totalNumberOfProducts)
        assertEquals(CartLimitState.MAX_REACHED, cart.cartLimit.cartLimitState)
        assertEquals(7.45, evaluatedTotal()!!, 0.001)
    }

    @Test
    fun `a persisted cart comes back within its validity and is dropped after it`() {
        shopAt("AT-W-1010", true, "P0004", "P0004")
        val restore = object : CartRestorationHandler() {
            override fun showCartRestorationConfirmation(params: CartRestorationConfirmationRequestParams) = params.onRestore.run()
        }
        LocalBackend.await { runBlocking { cart.getPersistedCart("1001") } != null }

        cart._cart.value = Cart.empty() // as a fresh process finds it
        cart.handlePersistedCartIfNeeded("1001", restore)
        LocalBackend.await { cart.totalNumberOfProducts == 2 }
        assertEquals(5.58, evaluatedTotal()!!, 0.001)

        cart._cart.value = Cart.empty()
        LorrilixSettings.persistedCartTimestamp = System.currentTimeMillis() - 3 * 3_600_000L // the limit is 2 hours
        cart.handlePersistedCartIfNeeded("1001", restore)
        LocalBackend.await { LorrilixSettings.persistedCartTimestamp == null }
        assertEquals(0, cart.totalNumberOfProducts)
        assertNull(LorrilixSettings.persistedCartSiteId)
    }

    @Test
    fun `an evaluation the backend refuses as INVALID_SESSION opens the login`() {
        ReweUserRepository.logout()
        shopAt("AT-W-1010", false, "P0001")
        val activity = Robolectric.buildActivity(BillaATCartActivity::class.java).setup().get()

        LocalBackend.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ReweLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
