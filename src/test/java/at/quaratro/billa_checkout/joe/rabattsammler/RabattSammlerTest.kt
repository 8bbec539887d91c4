/*
 * Checks coupons against the local backend. A scanned EAN-13 coupon is looked up, added to the
 * cart and taken off the evaluated total. Unknown coupons, another store's coupon and a lookup
 * without a detected store fail with specific error codes. The discount collector's list follows
 * the points balance, the membership and the login. The helpers log in through the real
 * repository, run the coupon scanner view model's lookup, and reload the coupon list before
 * reading the screen's state.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.CouponLoadingState
import com.lorrilix.core.coupon.CouponRepository.CouponLoadResult
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.coupon.scanner.CouponScannerViewModel
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.util.network.LorrilixErrorKey.InternalError
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import device.DeviceRunner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testing.LocalBackend
import testing.Shopping.shopAt

/**
 * Coupons as the app joins them: the coupon list from the customer info, the discount collector's
 * options, and coupons scanned through the coupon scanner's lookup into the cart, against the
 * backend replacement.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RabattSammlerTest {

    private val cart get() = CartRepositoryProvider.repository

    private fun logIn(email: String) {
        // Resetting to NotLoggedIn first makes the await below wait for this login rather than
        // pass on a previous user's; the await polls until the logged-in credentials carry this
        // email.
        ReweUserRepository._user.value = User.NotLoggedIn
        MainScope().launch { ReweUserRepository.login(User.LoggedIn.ReweUser.Credentials(email, "test1234")) }
        LocalBackend.await { (ReweUserRepository.user.value as? User.LoggedIn.ReweUser)?.credentials?.email == email }
    }

    /** A code the coupon scanner's decoder read, looked up as its fragment does. */
    private fun scan(code: String): CouponLoadResult {
        var result: CouponLoadResult? = null
        // loadCoupon suspends, so it runs in a MainScope coroutine and the result is polled; a
        // non-null result marks that the lookup has finished.
        MainScope().launch { result = CouponScannerViewModel().loadCoupon(ScannedCode(code, ScannedCodeType.EAN_13)) }
        LocalBackend.await { result != null }
        return result!!
    }

    /** The coupon screen's state once the list it loads (as the cart does) has arrived. */
    private fun listState(): RabattSammlerViewModel.State {
        // A fresh load is started so that user changes made since the last call show up; the await
        // ends when the repository leaves Loading, whether the load succeeded or failed.
        CouponRepositoryProvider.repository.loadAvailableCoupons()
        LocalBackend.await { CouponRepositoryProvider.repository.availableCoupons.value !is CouponLoadingState.Loading }
        // The state is read only after the load has finished, so the view model's first emission
        // already reflects it.
        return runBlocking { RabattSammlerViewModel().state.first() }
    }

    @Test
    fun `a scanned coupon goes into the cart and comes off its evaluated total`() {
        LocalBackend.fresh()
        logIn("test@example.com")
        shopAt("AT-W-1070", "P0011")

        // The scan both returns coupon V003 and puts it into the cart, as the next assertion
        // checks.
        assertEquals("V003", (scan("9900000000035") as CouponLoadResult.Success).coupon.id)
        assertEquals(listOf("V003"), cart.cartStateFlow.value.coupons.map { it.coupon.id })
        // 6.99 less 25 % of the coffee (1.75)
        LocalBackend.await { cart.cartStateFlow.value.evaluation.cartEvaluationPrice?.discountedTotal == 5.24 }
    }

    @Test
    fun `an unknown coupon and another store's are not found, and without a store nothing is looked up`() {
        LocalBackend.fresh()
        logIn("test@example.com")
        shopAt("AT-W-1070")

        val unknown = scan("9900000000998") as CouponLoadResult.Error
        assertEquals(InternalError.CouponNotFound.errorCode, unknown.resourceError.code)
        // V004 holds only in store 1001: the backend's reason stays as the message's fallback
        val otherStore = scan("9900000000042") as CouponLoadResult.Error
        assertEquals(InternalError.CouponNotFound.errorCode, otherStore.resourceError.code)
        assertEquals("Gutschein 5 % in der Innenstadt gilt nicht in Markt Wien Neubau.", otherStore.resourceError.fallbackMessage)
        assertTrue(cart.cartStateFlow.value.coupons.isEmpty())

        // With the detected site cleared, the lookup fails before any coupon is searched for, with
        // the code for having left the store.
        SiteRepositoryProvider.repository.resetSiteDetectionState()
        LocalBackend.await { SiteRepositoryProvider.repository.detectedSiteId == null }
        val noStore = scan("9900000000035") as CouponLoadResult.Error
        assertEquals(InternalError.LeftStoreSiteDetectionPossible.errorCode, noStore.resourceError.code)
    }

    @Test
    fun `the list shows the collector's options by the points balance, a customer without coupons, no login`() {
        LocalBackend.fresh()
        logIn("test@example.com")

        val list = (listState() as RabattSammlerViewModel.State.Success).items
        val collector = list.first() as RabattItem.Sammler.Available
        // A balance of 120 against options at 100, 250 and 500 points: only the 100-point option
        // is affordable, and none is selected yet.
        assertEquals(120, collector.balance)
        assertEquals(listOf(100, 250, 500), collector.options.map { it.points })
        assertNull(collector.selectedOption)
        // The regular coupons follow the collector item, in the order V001, V002, V003.
        assertEquals(listOf("V001", "V002", "V003"), list.drop(1).map { (it as RabattItem.Regular).coupon.id })

        // the option the balance affords, selected, is redeemed in the cart
        RabattSammlerViewModel().toggleState(collector.options.first().coupon)
        // A new load reads the toggle back: toggling the first option's coupon selects R100.
        val selected = (listState() as RabattSammlerViewModel.State.Success).items.first() as RabattItem.Sammler.Available
        assertEquals("R100", selected.selectedOption?.coupon?.id)

        // 50 points afford no option
        val customer = ReweUserRepository.user.value as User.LoggedIn.ReweUser
        // A copy of the user with a membership balance of 50 falls below the cheapest option of
        // 100 points, so the collector becomes NotEnoughPoints.
        ReweUserRepository._user.value = customer.copy(joeMembership = User.LoggedIn.ReweUser.JoeMembership(true, 50))
        assertTrue((listState() as RabattSammlerViewModel.State.Success).items.first() is RabattItem.Sammler.Unavailable.NotEnoughPoints)

        // no loyalty member and no coupons: the empty list
        logIn("neu@example.com")
        // An account with neither a membership nor coupons yields Success with an empty list, not
        // an error.
        assertEquals(RabattSammlerViewModel.State.Success(emptyList()), listState())

        // With no user logged in, the list load fails with the InvalidCredentials code.
        ReweUserRepository._user.value = User.NotLoggedIn
        val error = listState() as RabattSammlerViewModel.State.Error
        assertEquals(InternalError.InvalidCredentials.errorCode, error.resourceError.code)
    }
}
