/*
 * Checks how CartLimit derives cartLimitState from the active flag, the limit and the cart
 * quantity, and that the constructor values are kept.
 */
package com.lorrilix.core.cart

import android.app.Application
import com.lorrilix.core.cart.CartLimit.CartLimitState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartLimitTest {

    @Test
    fun `an active limit is reached at exactly the limit and almost reached above 70 percent`() {
        // A quantity equal to the limit is the maximum.
        assertEquals(CartLimitState.MAX_REACHED, CartLimit(true, 10, 10).cartLimitState)
        // 8 of 10 is 80 percent, above 70, so the limit is almost reached.
        assertEquals(CartLimitState.ALMOST_REACHED, CartLimit(true, 10, 8).cartLimitState)
        // 7 of 10 is exactly 70 percent, which is not above it, so the limit is not reached.
        assertEquals(CartLimitState.NOT_REACHED, CartLimit(true, 10, 7).cartLimitState)
        assertEquals(CartLimitState.NOT_REACHED, CartLimit(true, 10, 0).cartLimitState)
    }

    @Test
    fun `an inactive limit is never reached and the given values are kept`() {
        // When the limit is inactive, even 10 of 10 stays not reached, and the values are still
        // stored.
        val limit = CartLimit(false, 10, 10)

        assertEquals(CartLimitState.NOT_REACHED, limit.cartLimitState)
        assertEquals(false, limit.isCartLimitActive)
        assertEquals(10, limit.cartLimit)
        assertEquals(10, limit.cartQuantity)
    }
}
