/*
 * Drives BillaATUserProfileActivity under Robolectric against LocalBackend in one test that moves
 * the process-wide user from guest to the test customer and then to logged out. Helpers flatten
 * the view tree to find checkboxes and dialog buttons by their label text, and openController
 * returns only once the list shows a checkbox. The user lives in ReweUserRepository and the
 * payment methods in PaymentRepositoryProvider, so each step waits with LocalBackend.await until
 * those change before it asserts.
 */
package at.quaratro.billa_checkout.user

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.util.resource.ResourceStatus
import device.DeviceRunner
import device.WebBrowser
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import testing.LocalBackend
import java.time.Duration

/**
 * The user profile against the backend replacement: a guest with a saved card is warned before the
 * login; the test customer's analytics consent is kept, the notifications toggle goes to the
 * system settings, and logout asks first, then leaves to the login.
 */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class BillaATUserProfileActivityTest {

    /**
     * Flattens a view and every descendant depth first, the view itself first; a view that is not
     * a ViewGroup yields only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun open(): BillaATUserProfileActivity = openController().get()

    private fun openController(): ActivityController<BillaATUserProfileActivity> {
        val controller = Robolectric.buildActivity(BillaATUserProfileActivity::class.java).setup()
        // A checkbox anywhere under contentRv is taken as the sign that the profile rows were
        // built.
        LocalBackend.await { views(controller.get().contentRv).any { it is CheckBox } }
        return controller
    }

    /**
     * Compares each checkbox's text with the resolved string, and single throws if no row or more
     * than one row carries it.
     */
    private fun checkbox(activity: BillaATUserProfileActivity, text: Int) =
        views(activity.contentRv).filterIsInstance<CheckBox>().single { it.text == activity.getString(text) }

    /** Taps the action with that text in the dialog the activity shows (its button holds the label). */
    private fun tapInDialog(activity: BillaATUserProfileActivity, text: Int) {
        // Waits for a dialog fragment whose Dialog exists, because the fragment can be added
        // before its dialog is created.
        LocalBackend.await { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog != null } }
        // The last dialog fragment in the manager's list is taken as the one just shown.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        val label = views(dialog.requireDialog().window!!.decorView).first { it is TextView && it.text == activity.getString(text) }
        // Climbs from the label through its parents to the first clickable view, so the click
        // reaches the button even when the text view itself is not clickable.
        generateSequence(label) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    @Test
    fun `a guest with a card is warned before the login, the consent is kept and logout leaves to the login`() {
        // the display's frames come with time, as on the device: the loyalty banner's animation
        // can't keep the main thread busy forever
        ShadowChoreographer.setPaused(true)
        // 16 ms is about one frame at 60 Hz, so frames arrive only as the main looper's clock
        // advances.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        LocalBackend.fresh()
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is User.LoggedIn.Anonymous }
        // the guest saved a card on the provider page
        var page: String? = null
        // The callback gets the resource that holds the provider page's redirectUrl, which the
        // test keeps so it can load that page.
        PaymentRepositoryProvider.repository.addPaymentMethod("ADD-CCARD") { page = it.value?.redirectUrl }
        LocalBackend.await { page != null }
        // Loads the provider page in a bare WebView and taps the control labelled Speichern, which
        // saves the card for the guest.
        WebBrowser.tap(WebView(RuntimeEnvironment.getApplication()).apply { loadUrl(page!!) }, "Speichern")
        // Reloads the list so the profile opened next sees the saved card; the wait below holds
        // until that call has succeeded.
        PaymentRepositoryProvider.repository.getPaymentMethods()
        LocalBackend.await { PaymentRepositoryProvider.repository.paymentMethods.value?.status == ResourceStatus.SUCCESS }

        val guest = open()
        guest.findViewById<View>(R.id.anonymousLogoutButton).performClick()
        // Choosing login in the warning ends the guest session, which shows as NotLoggedIn, and
        // starts ReweLoginActivity.
        tapInDialog(guest, R.string.sc_registration_anonymous_user_profile_login_dialog_login_label)
        LocalBackend.await { ReweUserRepository.user.value == User.NotLoggedIn }
        assertEquals(ReweLoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component?.className)

        var result: Any? = null
        // login suspends, so it runs in a main-thread coroutine while the test polls for its
        // result.
        MainScope().launch { result = ReweUserRepository.login(User.LoggedIn.ReweUser.Credentials("test@example.com", "test1234")) }
        LocalBackend.await { result != null }
        val controller = openController()
        val profile = controller.get()
        checkbox(profile, R.string.sc_user_profile_analytics_consent).performClick()
        // A second, newly opened profile reads the consent back as checked, which shows that the
        // tap was stored and not just drawn.
        assertTrue(checkbox(open(), R.string.sc_user_profile_analytics_consent).isChecked)
        checkbox(profile, R.string.sc_user_profile_notifications).performClick()
        // Tapping the notifications toggle opens the system's app notification settings instead of
        // switching in place.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(profile).nextStartedActivity.action)
        // back from the settings, the list read again doesn't send the user there once more
        controller.pause().resume()
        LocalBackend.await { checkbox(profile, R.string.sc_user_profile_notifications).isChecked }
        // null means that no other activity was started after the settings one taken above.
        assertNull(shadowOf(profile).nextStartedActivity)

        profile.bottomBtn.performClick()
        tapInDialog(profile, R.string.sc_user_profile_logout_logout)
        LocalBackend.await { ReweUserRepository.user.value == User.NotLoggedIn }
        val login = shadowOf(profile).nextStartedActivity
        assertEquals(ReweLoginActivity::class.java.name, login.component?.className)
        // Masking the intent's flags shows that the login starts with the task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
