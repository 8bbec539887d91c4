/*
 * Checks the states of the home's feedback card against the local backend. A persisted cart
 * session older than the restoration limit is offered for rating. Sending the rating posts app
 * feedback and leads to ThankYou, after which nothing is offered. A younger cart offers nothing at
 * all.
 */
package at.quaratro.billa_checkout.home.feedback

import at.quaratro.common.R
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.user.feedback.UserFeedbackRepository.AbandonedPurchaseToRate
import com.lorrilix.core.user.feedback.UserRating
import com.lorrilix.util.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import device.DeviceRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import java.time.Duration

/**
 * The home's feedback card: offered for a cart left behind (its session persisted by an earlier
 * process, older than the restoration limit), sent as app feedback, then thanked for.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackViewModelTest {

    /**
     * Imitates a cart that an earlier process left behind: the persisted session id "session-1"
     * and a timestamp set ageMillis into the past.
     */
    private fun leftCart(ageMillis: Long) {
        PreferencesUtil.of(RuntimeEnvironment.getApplication()).putString(R.string.prefs_persisted_cart_shopping_session_id_key, "session-1")
        LorrilixSettings.persistedCartTimestamp = System.currentTimeMillis() - ageMillis
    }

    @Test
    fun `an abandoned purchase is offered until its rating with text and tags is sent`() {
        LocalBackend.fresh()
        // Three hours lies past the restoration limit, so the cart counts as abandoned; the second
        // test uses 10 minutes, which lies within it.
        leftCart(Duration.ofHours(3).toMillis())
        val viewModel = FeedbackViewModel()
        viewModel.refresh()
        val purchase = AbandonedPurchaseToRate("session-1")
        assertEquals(FeedbackViewModel.State.WhatHappened(purchase), viewModel.state.value)

        viewModel.rate(purchase, "Too slow", listOf("Payment", "Scanning"))
        LocalBackend.await { viewModel.state.value == FeedbackViewModel.State.ThankYou }

        val sent = LocalBackend.server.feedback().single()
        // The sent text is the prefix, then the free text, then each tag as #tag, all joined by
        // spaces; rate is passed no rating, yet POOR is expected.
        assertEquals("Abandoned purchase feedback: Too slow #Payment #Scanning", sent["feedback"].asString)
        assertEquals("session-1", sent["shoppingSessionId"].asString)
        assertEquals(UserRating.POOR.value, sent["rating"].asInt)
        // Once the rating is sent, a refresh finds nothing left to offer, so the state goes back
        // to null.
        viewModel.refresh()
        assertNull(viewModel.state.value)
    }

    @Test
    fun `a cart still within the restoration limit is no abandoned purchase`() {
        leftCart(Duration.ofMinutes(10).toMillis())
        val viewModel = FeedbackViewModel()
        viewModel.refresh()
        assertNull(viewModel.state.value)
    }
}
