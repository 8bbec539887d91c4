/*
 * Checks how the network layer's payment action response maps to the app's payment action classes.
 * The response is an action tag, a done flag and optional parameters. Each case asserts the mapped
 * type and that the server's done flag passes through unchanged. It also checks that mapped
 * actions compare by value, which the equality assertions depend on.
 */
package com.lorrilix.core.networking.payment.response

import android.app.Application
import com.lorrilix.core.payment.AgeVerificationFailed
import com.lorrilix.core.payment.CheckoutAtExitGate
import com.lorrilix.core.payment.DoPayment
import com.lorrilix.core.payment.ExitGateCheckoutParamsResponse
import com.lorrilix.core.payment.ShowSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentActionResponseTest {

    @Test
    fun `the exit gate action carries the code to show and whether the payment is done`() {
        val params = ExitGateCheckoutParamsResponse(codeContent = "EXIT-4711", useQRCode = true)

        // The arguments are the action tag, the done flag and the exit gate parameters, and the
        // result is compared with an expected action built from the same parameters object.
        val action = PaymentActionResponse(PaymentActionEnumResponse.CHECKOUT_AT_EXIT_GATE, true, params).toPaymentAction()

        assertEquals(CheckoutAtExitGate(isPaymentDone = true, params = params), action)
        assertTrue(action.isPaymentDone)
        assertEquals("EXIT-4711", (action as CheckoutAtExitGate).params.codeContent)
    }

    @Test
    fun `success without params and a failed age verification keep the server's done flag`() {
        val success = PaymentActionResponse(PaymentActionEnumResponse.SHOW_SUCCESS, true).toPaymentAction()
        val ageVerificationFailed = PaymentActionResponse(PaymentActionEnumResponse.AGE_VERIFICATION_FAILED, false).toPaymentAction()

        assertTrue(success is ShowSuccess && success.isPaymentDone)
        // Built without a params argument, the success action carries null params.
        assertNull((success as ShowSuccess).params)
        assertEquals(AgeVerificationFailed(isPaymentDone = false), ageVerificationFailed)
        assertFalse(ageVerificationFailed.isPaymentDone)
    }

    @Test
    fun `actions compare by value, so polling sees a change only when the action differs`() {
        val first = PaymentActionResponse(PaymentActionEnumResponse.DO_PAYMENT, false).toPaymentAction()

        assertEquals(DoPayment(false), first)
        // Same action type with a different done flag must be unequal, so equality covers the flag
        // as well as the type.
        assertNotEquals(DoPayment(true), first)
    }
}
