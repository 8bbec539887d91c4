package at.quaratro.rewe.onboarding.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.home.BillaATHomeViewModel
import at.quaratro.billa_checkout.start.BillaATStartActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import at.quaratro.rewe.privacy.PrivacyRepository
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend

/**
 * Login, automatic login and the updated-terms check of the app, started as Android starts it
 * (content providers before the Application), against the backend replacement (test@example.com /
 * test1234). Native graphics, as on the device, also keep the real app's singletons in a sandbox
 * apart from the unit tests'.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    private val credentials = User.LoggedIn.ReweUser.Credentials("test@example.com", "test1234")

    @Before
    fun setUp() {
        LocalBackend.fresh()
        ReweUserRepository._user.value = User.NotLoggedIn
    }

    // One test for all the network paths, and first (JUnit orders by the name's hash): once a
    // sandbox made its first Application, the app's singletons fail every later test's requests
    // with a connection error.
    @Test
    fun `a wrong password keeps the login, a stored user is logged in again at the start, anonymously if anonymous, a rejected one logs out`() {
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

        // as read from storage when the process starts, with a token the backend no longer knows
        ReweUserRepository._user.value = User.LoggedIn.ReweUser("C100001", "ended", null, "Test Kunde", credentials)
        Robolectric.buildActivity(BillaATStartActivity::class.java).setup()
        LocalBackend.await { (ReweUserRepository.user.value as User.LoggedIn).authToken != "ended" }
        assertEquals(credentials, (ReweUserRepository.user.value as User.LoggedIn.ReweUser).credentials)

        ReweUserRepository._user.value = User.LoggedIn.Anonymous("ended")
        ReweUserRepository.tryAutomaticLoginIfNeeded()
        LocalBackend.await { (ReweUserRepository.user.value as User.LoggedIn).authToken != "ended" }
        assertEquals(User.AuthMethod.Anonymous, ReweUserRepository.user.value.type)

        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.clearNextStartedActivities()
        ReweUserRepository._user.value = User.LoggedIn.ReweUser("C100001", "ended", null, "", credentials.copy(password = "changed"))
        ReweUserRepository.tryAutomaticLoginIfNeeded()
        LocalBackend.await { ReweUserRepository.user.value == User.NotLoggedIn }
        assertFalse(ReweUserRepository.retryLoginWhenFunctionalConnection)
        assertEquals(ReweLoginActivity::class.java.name, application.nextStartedActivity.component?.className)
    }

    @Test
    fun `updated terms are due when the terms were never accepted or were accepted before their last update`() {
        val viewModel = BillaATHomeViewModel()
        PrivacyRepository.removeTermsAcceptanceDate()
        assertTrue(viewModel.shouldShowUpdatedTermsDialog())

        PrivacyRepository.updateTermsAcceptanceDate()
        assertFalse(viewModel.shouldShowUpdatedTermsDialog())
    }
}
