package at.quaratro.billa_checkout.cart

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.cart.Cart
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartLimit.CartLimitState
import com.lorrilix.core.cart.CartRepository.ModificationSource.Decrease
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.ingredients.IngredientsActivity
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import device.DeviceRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import testing.LocalBackend
import testing.Shopping.shopAt

/**
 * The cart as the app joins it: the repository fills it, the backend replacement evaluates it, the
 * cart screen shows the result.
 */
@RunWith(DeviceRunner::class)
// A sandbox of its own (its key takes graphics mode and instrumentation): the app singletons this
// test leaves behind reach no other test.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["at.quaratro.billa_checkout.cart"])
class BillaATCartActivityTest {

    @Before
    fun framesWithTime() {
        // As on the device: the display's frames come every 16 ms, so an endless animation can't
        // keep the main thread busy forever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    private val cart get() = CartRepositoryProvider.repository

    private fun evaluatedTotal(): Double? {
        LocalBackend.await { cart.cartStateFlow.value.evaluation.let { it is CartEvaluation.Evaluated || it is CartEvaluation.Error } }
        return cart.cartStateFlow.value.evaluation.cartEvaluationPrice?.discountedTotal
    }

    // One test: the app's singletons live on from one test to the next in the same sandbox.
    @Test
    fun `the cart screen shows the backend's evaluation, and the rules of quantity, cart limit, restoration and a refused session`() {
        LocalBackend.fresh()
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }

        // 2 x 1.49 + 3 x 0.69 (3 for 2: -0.69) + 6.99 = 11.35
        shopAt("AT-W-1010", "P0001", "P0001", "P0009", "P0009", "P0009", "P0011")
        val activity = Robolectric.buildActivity(BillaATCartActivity::class.java).setup().get()
        val total = activity.findViewById<TextView>(R.id.totalPriceTextView)!!
        LocalBackend.await { total.text.isNotEmpty() }
        assertEquals(PriceFormatter.format(11.35), total.text.toString())
        val evaluation = cart.cartStateFlow.value.evaluation.getCartEvaluationResult() as CartEvaluationResult.EvaluatedSuccessfully
        assertEquals(listOf("3 für 2: Mineralwasser prickelnd"), evaluation.discounts.map { it.description })

        // A lowered quantity is evaluated anew.
        cart.removeOrDecrementQuantity("P0001", Decrease.QuantityButton)
        LocalBackend.await { total.text.toString() == PriceFormatter.format(9.86) }
        assertEquals(5, cart.totalNumberOfProducts)

        // The persisted cart comes back within its validity (2 hours) and is dropped after it.
        val restore = object : CartRestorationHandler() {
            override fun showCartRestorationConfirmation(params: CartRestorationConfirmationRequestParams) = params.onRestore.run()
        }
        LocalBackend.await { runBlocking { cart.getPersistedCart("1001") }?.cartItems?.size == 3 }
        // stored with their images, which come back with them
        val milk = cart.cartStateFlow.value.products.first { it.uiProduct.productId == "P0001" }.uiProduct
        val storedMilk = runBlocking { cart.getPersistedCart("1001") }!!.cartItems.first { it is CartItem.Product && it.uiProduct.productId == "P0001" }
        assertEquals(milk.mainImage!!, (storedMilk as CartItem.Product).uiProduct.mainImage)
        cart._cart.value = Cart.empty() // as a fresh process finds it
        cart.handlePersistedCartIfNeeded("1001", restore)
        LocalBackend.await { cart.totalNumberOfProducts == 5 }
        assertEquals(9.86, evaluatedTotal()!!, 0.001)
        cart._cart.value = Cart.empty()
        LorrilixSettings.persistedCartTimestamp = System.currentTimeMillis() - 3 * 3_600_000L
        cart.handlePersistedCartIfNeeded("1001", restore)
        LocalBackend.await { LorrilixSettings.persistedCartTimestamp == null }
        assertEquals(0, cart.totalNumberOfProducts)
        assertNull(LorrilixSettings.persistedCartSiteId)

        // Markt Wien Neubau takes at most 5 pieces a purchase: the sixth is not added.
        shopAt("AT-W-1070", "P0001", "P0001", "P0001", "P0001", "P0001", "P0001")
        assertEquals(5, cart.totalNumberOfProducts)
        assertEquals(CartLimitState.MAX_REACHED, cart.cartLimit.cartLimitState)
        assertEquals(7.45, evaluatedTotal()!!, 0.001)

        // A product with ingredients opens them on a tap, each row with its share.
        shopAt("AT-W-1010", "P0012")
        LocalBackend.await { cart.cartStateFlow.value.products.single().currentEvaluationState is CartItem.Product.EvaluationState.Evaluated }
        activity.onItemClick(cart.cartStateFlow.value.products.single())
        val ingredients = Robolectric.buildActivity(IngredientsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val rows = ingredients.findViewById<RecyclerView>(R.id.af_ingredients_rv)
        LocalBackend.await { rows.childCount > 0 }
        assertEquals("47 %", rows.getChildAt(0).findViewById<TextView>(R.id.lii_description_txt).text.toString())

        // Logged out, the backend refuses the evaluation (INVALID_SESSION): the cart opens the login.
        ReweUserRepository.logout()
        shadowOf(Looper.getMainLooper()).idle()
        cart.evaluateCart()
        LocalBackend.await {
            generateSequence { shadowOf(activity).nextStartedActivity }
                .any { it.component?.className == ReweLoginActivity::class.java.name }
        }
    }
}
