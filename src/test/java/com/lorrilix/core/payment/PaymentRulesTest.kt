package com.lorrilix.core.payment

import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.LoggedIn.ReweUser
import com.lorrilix.core.cart.CartRepositoryProvider
import device.DeviceRunner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL
import testing.LocalBackend
import testing.Shopping

/**
 * The rules a payment rests on, in the payment's view model against the backend replacement: a new
 * payment cancels the one before it, the exit gate's code is shown while the action is polled on,
 * and the polling ends with the order read.
 */
@Suppress("DEPRECATION")
@RunWith(DeviceRunner::class)
class PaymentRulesTest {

    private val base = "http://localhost:8089/chronosear/rest/mobile/21.0/"

    /** The payment's status as the backend keeps it. */
    private fun status(transactionId: String, token: String): String {
        val connection = URL(base + "payment/status/$transactionId").openConnection() as HttpURLConnection
        connection.setRequestProperty("X-RIAG-AUTH", token)
        val body = connection.inputStream.use { String(it.readBytes()) }
        return Regex("\"paymentStatus\":\"(\\w+)\"").find(body)!!.groupValues[1]
    }

    // One test: the app's singletons live on from one test to the next in the same sandbox.
    @Test
    fun `a new payment cancels the one before, the exit gate's code is shown until the action moves on, and the polling ends with the order`() {
        LocalBackend.fresh()
        MainScope().launch { ReweUserRepository.login(ReweUser.Credentials("test@example.com", "test1234")) }
        LocalBackend.await { ReweUserRepository.user.value is ReweUser }
        val token = (ReweUserRepository.user.value as ReweUser).authToken
        Shopping.shopAt("AT-W-1010", "P0001")

        val payment = PaymentViewModel().apply { setPaymentInitType(PaymentInitType.SelectPaymentMethod) }
        payment.startPayment()
        LocalBackend.await { payment.paymentState.value is ShowPaymentTypeChooserPaymentState }
        val first = payment.transactionId!!
        // Back to the chooser: the first transaction is cancelled before the next one is initialised.
        payment.restartPayment()
        LocalBackend.await { payment.paymentState.value is ShowPaymentTypeChooserPaymentState }
        val second = payment.transactionId!!
        assertNotEquals(first, second)
        assertEquals("CANCEL", status(first, token))

        // Paid; the action then asks for the exit gate: its code is shown, and the polling goes on
        // until the action moves on to the success with the order read.
        payment.performDoPaymentRequest()
        LocalBackend.await { status(second, token) == "SUCCESS" }
        payment.doNextPaymentAction(CheckoutAtExitGate(true, ExitGateCheckoutParamsResponse("GATE-4711", true)))
        assertEquals("GATE-4711", (payment.paymentState.value as WaitForExitGateConfirmationPaymentState).exitGateCheckoutParams.codeContent)
        LocalBackend.await(15_000) { payment.paymentState.value is SuccessPaymentState }
        assertEquals(0, CartRepositoryProvider.repository.totalNumberOfProducts)

        // The order read ends the polling: no transaction, no action, no timer left.
        val repository = PaymentRepositoryProvider.repository
        assertNull(repository.transactionIdOrNull)
        assertNull(repository.currentPaymentAction.value)
        assertNull(PaymentRepository::class.java.getDeclaredField("pollingForNextPaymentActionTimer")
            .also { it.isAccessible = true }.get(repository))
    }
}
