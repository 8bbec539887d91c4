package at.quaratro.billa_checkout.payment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.cart.BillaATCartActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.LoggedIn.ReweUser
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.InstaPayOption
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.payment.AgeVerificationSuccessState
import com.lorrilix.core.payment.DefaultPaymentActivity
import com.lorrilix.core.payment.ErrorPaymentState
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.payment.PaymentActivityRequest
import com.lorrilix.core.payment.PaymentActivityResultContract
import com.lorrilix.core.payment.PaymentInitType
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.payment.SuccessPaymentState
import com.lorrilix.core.payment.WaitForAgeVerificationState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import device.DeviceRunner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import testing.LocalBackend
import testing.Shopping.shop

/**
 * Checkout as the app joins it: the cart's pay button starts the payment screen, which runs init,
 * do, the action polling and the order download against the backend replacement.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["at.quaratro.billa_checkout.payment"])
class CheckoutTest {

    @Before
    fun framesWithTime() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    private val cart get() = CartRepositoryProvider.repository

    /** A tap on a button, which takes none in its first second. */
    private fun tap(button: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        button.performClick()
    }

    /** Taps the cart's pay button and pays on the payment screen the cart starts. */
    private fun payFromCart(): DefaultPaymentActivity {
        val cartActivity = Robolectric.buildActivity(BillaATCartActivity::class.java).setup().get()
        val pay = cartActivity.findViewById<View>(R.id.payNowButton)
        // the pay button offers to pay once the cart is evaluated
        LocalBackend.await(30_000) { pay.tag is InstaPayOption }
        tap(pay)
        var intent: Intent? = null
        LocalBackend.await { shadowOf(cartActivity).nextStartedActivity?.also { intent = it } != null }
        return pay(intent!!)
    }

    /** Starts the payment screen with the intent the cart's pay button starts it with. */
    private fun startPayment() = pay(PaymentActivityResultContract().createIntent(RuntimeEnvironment.getApplication(),
        PaymentActivityRequest(PaymentInitType.SelectPaymentMethod)))

    /** Starts the payment screen and taps the chooser's button. */
    private fun pay(intent: Intent): DefaultPaymentActivity {
        assertEquals(DefaultPaymentActivity::class.java.name, intent.component?.className)
        val payment = Robolectric.buildActivity(DefaultPaymentActivity::class.java, intent).setup().get()
        // the chooser's button, inside the view of the same id
        LocalBackend.await(30_000) { payment.findViewById<ViewGroup>(R.id.nextPaymentActionButton) != null }
        val button = payment.findViewById<ViewGroup>(R.id.nextPaymentActionButton).children.first { it.id == R.id.nextPaymentActionButton }
        LocalBackend.await { button.hasOnClickListeners() }
        tap(button)
        return payment
    }

    @Suppress("DEPRECATION")
    private val DefaultPaymentActivity.state
        get() = (javaClass.superclass.getDeclaredMethod("getViewModel").also { it.isAccessible = true }.invoke(this) as PaymentViewModel).paymentState.value

    // One test: the app's singletons live on from one test to the next in the same sandbox.
    @Test
    fun `paying ends in success with the earned points and an empty cart, a declined card shows its error, an age-restricted product the age check`() {
        LocalBackend.fresh()
        MainScope().launch { ReweUserRepository.login(ReweUser.Credentials("test@example.com", "test1234")) }
        LocalBackend.await { ReweUserRepository.user.value is ReweUser }
        val token = (ReweUserRepository.user.value as ReweUser).authToken
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId("AT-W-1010", SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite?.externalIdentifier == "AT-W-1010" }

        // Milk and yoghurt, 2.78 €, paid with the primary card: the payment screen ends with the receipt.
        shop("P0001", "P0002")
        val paid = payFromCart()
        LocalBackend.await(30_000) { paid.state is SuccessPaymentState }
        val receipt = (paid.state as SuccessPaymentState).mobilePaymentReceipt!!
        assertEquals(2.78, receipt.total, 0.001)
        assertEquals(2, receipt.earnedLoyaltyPoints)
        assertEquals(0, cart.totalNumberOfProducts)
        // the transaction is done with: no action is polled any more
        assertNull(PaymentRepositoryProvider.repository.transactionIdOrNull)
        assertNull(PaymentRepositoryProvider.repository.currentPaymentAction.value)

        // The wine is age-restricted: the payment starts with the age check and its code; the
        // staff member's check lets it go on.
        shop("P0013", "P0001")
        val checked = payFromCart()
        LocalBackend.await(30_000) { checked.state is WaitForAgeVerificationState }
        val transactionId = PaymentRepositoryProvider.repository.transactionIdOrNull!!
        assertEquals("AGE-" + transactionId.substring(0, 8).uppercase(),
            (checked.state as WaitForAgeVerificationState).waitForAgeVerificationParams.codeContent)
        post(base + "ageverification/verify", token, "application/json", """{"transactionId":"$transactionId"}""")
        LocalBackend.await(30_000) { checked.state == AgeVerificationSuccessState }
        assertEquals(2, cart.totalNumberOfProducts)

        // The customer adds the issuer's declining test card on the provider page and makes it
        // primary: paying with it shows the issuer's refusal, and the cart keeps its products.
        val add = post(base + "payment-methods/add", token, "application/json", """{"id":"ADD-CCARD"}""")
        val form = Regex("\"redirectUrl\":\"([^\"]+)\"").find(add)!!.groupValues[1]
        post(form, null, "application/x-www-form-urlencoded", "holder=Test+Kunde&pan=4000000000000002&expiry=12%2F2029")
        val methods = PaymentRepositoryProvider.repository
        methods.getPaymentMethods()
        LocalBackend.await { methods.paymentMethods.value?.value.orEmpty().any { it.maskedPan?.endsWith("0002") == true } }
        methods.savePrimaryPaymentOption(methods.paymentMethods.value!!.value!!.first { it.maskedPan?.endsWith("0002") == true }.id)
        shop("P0001", "P0002")
        val declined = startPayment()
        LocalBackend.await(30_000) { declined.state is ErrorPaymentState }
        assertEquals(PaymentError.PaymentErrorType.ISSUER_DECLINED, (declined.state as ErrorPaymentState).paymentError.type)
        assertEquals(2, cart.totalNumberOfProducts)
    }

    private val base = "http://localhost:8089/chronosear/rest/mobile/21.0/"

    private fun post(url: String, token: String?, contentType: String, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", contentType)
        token?.let { connection.setRequestProperty("X-RIAG-AUTH", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }
}
