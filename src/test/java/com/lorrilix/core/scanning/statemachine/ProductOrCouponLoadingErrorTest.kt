/*
 * Checks how Error.from turns a ResourceError into one of the grab scanner's loading error states.
 * The four known internal keys each give a fixed state, checked by identity, and any other code
 * falls through to Error.Unknown carrying the given error.
 */
package com.lorrilix.core.scanning.statemachine

import android.app.Application
import com.lorrilix.core.scanning.statemachine.GrabProductOrCouponScannerState.ProductOrCouponLoadingState.Error
import com.lorrilix.util.network.LorrilixErrorKey.InternalError
import com.lorrilix.util.resource.ResourceError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductOrCouponLoadingErrorTest {

    @Test
    fun `a failed scan lookup shows the error state its code stands for`() {
        assertSame(Error.ProductNotFound, Error.from(ResourceError.getError(InternalError.ProductNotFound)))
        assertSame(Error.CouponNotFound, Error.from(ResourceError.getError(InternalError.CouponNotFound)))
        // A timeout gives PoorNetworkConnection, while a failed connection gives the separate
        // NetworkError.
        assertSame(Error.PoorNetworkConnection, Error.from(ResourceError.getError(InternalError.Timeout)))
        assertSame(Error.NetworkError, Error.from(ResourceError.getError(InternalError.Connection)))
    }

    @Test
    fun `any other code keeps its error so the server message can be shown`() {
        val serverError = ResourceError("INVALID_SESSION", "Please log in again")

        val state = Error.from(serverError)

        assertTrue(state is Error.Unknown)
        // Checked with equality: the Unknown state keeps the passed ResourceError, so its message
        // stays readable for the screen.
        assertEquals(serverError, (state as Error.Unknown).error)
    }
}
