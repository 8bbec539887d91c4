package at.quaratro.rewe.onboarding.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.start.BillaATStartActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend

/**
 * Login and automatic login of the app against the backend replacement (test@example.com /
 * test1234), started as Android starts it (content providers before the Application).
 */
@RunWith(DeviceRunner::class)
class LoginTest {

    private val credentials = User.LoggedIn.ReweUser.Credentials("test@example.com", "test1234")

    @Before
    fun setUp() {
        LocalBackend.fresh()
        ReweUserRepository._user.value = User.NotLoggedIn
    }

    @Test
    fun `a wrong password shows the invalid-credentials message and the login stays`() {
        val activity = Robolectric.buildActivity(ReweLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.email_edit_text).text = "test@example.com"
        activity.findViewById<TextView>(R.id.password_edit_text).text = "wrong"
        activity.findViewById<View>(R.id.loginButton).performClick()

        LocalBackend.await { ShadowToast.shownToastCount() > 0 }
        assertEquals(activity.getString(R.string.sc_error_invalid_credentials_message), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(User.NotLoggedIn, ReweUserRepository.user.value)
    }

    @Test
    fun `a returning user is logged in again with the stored credentials when the app starts`() {
        // as read from storage when the process starts, with a token the backend no longer knows
        ReweUserRepository._user.value = User.LoggedIn.ReweUser("C100001", "ended", null, "Test Kunde", credentials)
        Robolectric.buildActivity(BillaATStartActivity::class.java).setup()

        LocalBackend.await { (ReweUserRepository.user.value as User.LoggedIn).authToken != "ended" }
        val user = ReweUserRepository.user.value as User.LoggedIn.ReweUser
        assertEquals(credentials, user.credentials)
        assertEquals("C100001", user.customerId)
    }

    @Test
    fun `automatic login logs an anonymous user in anonymously again, and a rejected stored password out to the login`() {
        ReweUserRepository._user.value = User.LoggedIn.Anonymous("ended")
        ReweUserRepository.tryAutomaticLoginIfNeeded()
        LocalBackend.await { (ReweUserRepository.user.value as User.LoggedIn).authToken != "ended" }
        assertEquals(User.AuthMethod.Anonymous, ReweUserRepository.user.value.type)

        ReweUserRepository._user.value = User.LoggedIn.ReweUser("C100001", "ended", null, "", credentials.copy(password = "changed"))
        ReweUserRepository.tryAutomaticLoginIfNeeded()
        LocalBackend.await { ReweUserRepository.user.value == User.NotLoggedIn }
        assertFalse(ReweUserRepository.retryLoginWhenFunctionalConnection)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReweLoginActivity::class.java.name, started.component?.className)
    }
}
