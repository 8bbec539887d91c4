package at.quaratro.rewe.networking

import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.util.resource.ResourceStatus
import device.DeviceRunner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.LocalBackend

/**
 * The session renewal on a 403, against the backend replacement: once the backend ended every
 * token, the test customer's next call logs in again with the stored credentials, a guest's gets a
 * new anonymous session, and the call is repeated with the new token.
 */
@RunWith(DeviceRunner::class)
class ReweAPICallerTest {

    private fun token() = (ReweUserRepository.user.value as User.LoggedIn).authToken

    /** The payment methods list as the app loads it, once the call ended. */
    private fun paymentMethods(): List<String>? {
        val repository = PaymentRepositoryProvider.repository
        repository.getPaymentMethods()
        LocalBackend.await { repository.paymentMethods.value?.status != ResourceStatus.LOADING }
        return repository.paymentMethods.value?.takeIf { it.status == ResourceStatus.SUCCESS }?.value?.map { it.id }
    }

    @Test
    fun `a call with an ended token renews the session and is repeated`() {
        LocalBackend.fresh()
        var result: Any? = null
        MainScope().launch { result = ReweUserRepository.login(User.LoggedIn.ReweUser.Credentials("test@example.com", "test1234")) }
        LocalBackend.await { result != null }
        val ended = token()

        LocalBackend.server.endSessions()
        assertEquals(listOf("PM-C100001-1", "ADD-CCARD", "ADD-SEPA"), paymentMethods())
        assertNotEquals(ended, token())
        assertEquals("test@example.com", (ReweUserRepository.user.value as User.LoggedIn.ReweUser).credentials.email)

        // the customer's refreshed data keeps the token renewed during its request
        val renewed = token()
        LocalBackend.server.endSessions()
        var updated: User? = null
        MainScope().launch { updated = ReweUserRepository.updateUser() }
        LocalBackend.await { updated != null }
        assertNotEquals(renewed, token())

        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is User.LoggedIn.Anonymous }
        val guest = token()
        LocalBackend.server.endSessions()
        assertEquals(listOf("ADD-CCARD", "ADD-SEPA"), paymentMethods())
        assertNotEquals(guest, token())
        assertEquals(User.AuthMethod.Anonymous, ReweUserRepository.user.value.type)
    }
}
